/*
 * Holds what HttpConnector needs for a request: the url, fixed at construction, plus headers and a
 * redirect flag set afterwards.
 */
package unnamed;

import java.util.Map;

/**
 * A GET of a web resource: its url, extra headers and whether redirects are followed.
 */
public class HttpRequest {
    public final String url;
    public Map<String, String> headers;
    /**
     * False unless set, so redirects are not followed by default.
     */
    public boolean followRedirects;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }
}
