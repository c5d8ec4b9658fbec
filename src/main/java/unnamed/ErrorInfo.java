/*
 * Immutable error record: errorCode and errorMsg go to BaseInfo, while code, timestamp, message
 * and detail are kept in final fields here.
 */
package unnamed;

public final class ErrorInfo extends BaseInfo {

	public final int code;
	public final long timestamp;
	public final String message;
	public final String detail;

	public ErrorInfo(int errorCode, String errorMsg, int code, long timestamp, String message, String detail) {
		super(errorCode, errorMsg);
		this.code = code;
		this.timestamp = timestamp;
		this.message = message;
		this.detail = detail;
	}
}
