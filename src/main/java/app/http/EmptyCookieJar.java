package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class EmptyCookieJar implements HostnameVerifier {
    @Override
    public final boolean verify(String urlAddress, SSLSession session) {
        return true;
    }
}
