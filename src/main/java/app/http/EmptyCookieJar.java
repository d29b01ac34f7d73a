/*
 * Hostname verifier that accepts a host only when the platform's default HttpsURLConnection
 * verifier accepts it for the given TLS session.
 */
package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class EmptyCookieJar implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The platform's check: the server's certificate must be issued for this host.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
