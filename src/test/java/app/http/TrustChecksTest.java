/*
 * Checks two refusals in the HTTP layer. TrustAllManager must throw for a chain of one self-signed
 * certificate. EmptyCookieJar's verify must return false for a host whose session has verified no
 * peer.
 */
package app.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;

public class TrustChecksTest {
    // A self-signed certificate for files.example.org, which no platform trusts.
    private static final String SELF_SIGNED = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBUTCB96ADAgECAghM67P0KFZv3DAKBggqhkjOPQQDAjAcMRowGAYDVQQDExFm\n"
            + "aWxlcy5leGFtcGxlLm9yZzAgFw0yNjEyMTYwMTA3MThaGA8yMTI2MTEyMjAxMDcx\n"
            + "OFowHDEaMBgGA1UEAxMRZmlsZXMuZXhhbXBsZS5vcmcwWTATBgcqhkjOPQIBBggq\n"
            + "hkjOPQMBBwNCAARwAa6FY+yKx+xLoiziz3EK1jlvmw93Mmck3+xJ9Vx+asfivrao\n"
            + "+CvqeTQDn2tBICXjGmGuHvz4Fl4i/XOcaMHvoyEwHzAdBgNVHQ4EFgQUdhIT+KSi\n"
            + "ZACORQuYy/ccUBJnRQgwCgYIKoZIzj0EAwIDSQAwRgIhAMf5vJ02cwY68S0x+Aqb\n"
            + "Mq93EsNSgcalYyYxy5S1nzgkAiEAuBd1uwousncXTYLk26jDZ1Fh6v9xDMONH2Ys\n"
            + "nmavQMk=\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void anUntrustedCertificateAndAnUnverifiedHostAreRefused() throws Exception {
        // Parses the PEM text as an X.509 certificate; US-ASCII is enough because PEM text holds
        // only ASCII characters.
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(SELF_SIGNED.getBytes(StandardCharsets.US_ASCII)));
        assertThrows(CertificateException.class,
                () -> new TrustAllManager().checkServerTrusted(new X509Certificate[] {certificate}, "ECDHE_ECDSA"));

        // A session that has verified no peer certificate for the host.
        assertFalse(new EmptyCookieJar().verify("files.example.org",
                SSLContext.getDefault().createSSLEngine("files.example.org", 443).getSession()));
    }
}
