/*
 * Static holder for a process-wide X509TrustManager; the getter returns null until the field is
 * assigned.
 */
package unnamed;

import javax.net.ssl.X509TrustManager;

public class TrustManagerHolder {
    public static X509TrustManager trustManager;

    public static X509TrustManager getTrustManager() {
        return trustManager;
    }
}
