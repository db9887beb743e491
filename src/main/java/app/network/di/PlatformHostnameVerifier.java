/*
 * Delegates TLS hostname checks to the platform's default HttpsURLConnection verifier, in a form
 * an OkHttp builder accepts.
 */
package app.network.di;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {
    /**
     * Holds no state, so one shared instance suffices.
     */
    public static final PlatformHostnameVerifier INSTANCE = new PlatformHostnameVerifier();

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        // Uses the platform's standard hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }
}
