/*
 * An immutable carrier of the HTTP status code a provider returned; nothing else of the response
 * is kept.
 */
package unnamed;

/**
 * The answer of a network provider to a resource fetch.
 */
public class NetworkResponse {
    private final int statusCode;

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
