/*
 * Holds one process-wide registry, created lazily under the class lock on the first getInstance
 * call. getProvider returns the field as it is, null when none is set; a Provider says whether it
 * takes a url and fetches it.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * The network library a host may plug in for web resources; with none, downloads go over plain
 * HTTP.
 */
public class NetworkProviders {
    public interface Provider {
        boolean canHandle(Context context, String url);

        NetworkResponse fetch(Context context, String url, Map<String, String> headers, boolean followRedirects, boolean useCache, int retries);
    }

    private static NetworkProviders instance;
    private Provider provider;

    public static synchronized NetworkProviders getInstance() {
        if (instance == null) {
            instance = new NetworkProviders();
        }
        return instance;
    }

    public Provider getProvider() {
        return provider;
    }
}
