/*
 * Marks an error response as failed with the given code, converts it to a JSON object with
 * fastjson and delivers it through the completion handler. The async flag selects b when true and
 * a when false.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class ErrorResponseHelper {
    public static void sendError(ErrorResponseData nativeErrorResponse, int code, CompletionHandler<Object> responseCallback, boolean async) {
        nativeErrorResponse.setSuccess(false);
        nativeErrorResponse.setErrorCode(code);
        if (async) {
            responseCallback.b(JSON.toJSON(nativeErrorResponse));
        } else {
            responseCallback.a(JSON.toJSON(nativeErrorResponse));
        }

    }

    /**
     * Uses true for async.
     */
    public static void sendError(ErrorResponseData nativeErrorResponse, int code, CompletionHandler<Object> responseCallback) {
        sendError(nativeErrorResponse, code, responseCallback, true);
    }
}
