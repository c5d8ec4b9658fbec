/*
 * Holds an HttpConnector response: its status and header map, with lower-case names and the first
 * value of each, and the full body. The getters return the map and array as held.
 */
package unnamed;

import java.util.Map;

/**
 * The answer to an HttpRequest: status, headers (lower-case names) and body.
 */
public class HttpResult {
    private final int statusCode;
    private final Map<String, String> headers;
    private final byte[] body;

    public HttpResult(int statusCode, Map<String, String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
