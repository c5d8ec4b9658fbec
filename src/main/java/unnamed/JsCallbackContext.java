package unnamed;

import android.text.TextUtils;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * js call back context
 * used in webview
 */
public class JsCallbackContext {

    public TuyaWebView webView;
    public String callbackId;

    /**
     * constructor
     *
     * @param webView  the target webView
     * @param callbackId js callback Id
     */
    public JsCallbackContext(TuyaWebView webView, String callbackId ,String uuid,String operation) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public JsCallbackContext(TuyaWebView webView) {
        this.webView = webView;
    }

    /**
     * fire event
     * @param eventName js method name
     * @param data js data
     */
    public void fireEvent(String eventName, String data) {
        Logger.info("CallBackContext","call fireEvent ");
        // Formatting happens in two steps. This call fills in eventName and callbackId and turns
        // '%%s' into '%s', which executeCallback then fills with the escaped data. The
        // window.TuyaWebView checks keep the script from throwing when the bridge is absent.
        executeCallback(webView,  String.format(
                "window.TuyaWebView && window.TuyaWebView.fireEvent && window.TuyaWebView.fireEvent('%s', '%%s', %s);",
                eventName, callbackId), data);
    }

    /**
     * get webview
     * @return  the target webView
     */
    public TuyaWebView getWebView(){
        return webView;
    }

    /**
     * send success
     */
    public void sendEmptySuccess() {
        sendSuccess(JsonResult.SUCCESS);
    }

    /**
     * escapeJs
     * @param value js value
     * @return String js value
     */
    public static String escapeJs(String value) {
        // Backslashes are escaped first so that the added ones are not doubled again: it's becomes
        // it\'s and a\b becomes a\\b. Line breaks become \n and \r, as a raw one would end the
        // quoted literal. Double quotes are left unchanged.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * sendSuccess
     * @param result success message
     */
    public void sendSuccess(JsonResult result) {
        if (result != null) {
            // Marks the result successful before it is serialized. A null result sends nothing.
            result.markSuccess();
            sendSuccessMessage(result.toJsonString());
        }
    }

    /**
     * send empty error
     */
    public void sendEmptyError() {
        sendErrorMessage("{}");
    }

    /**
     * sendError
     * @param result error message
     */
    public void sendError(JsonResult result) {
        if (result != null) {
            sendErrorMessage(result.toJsonString());
        }
    }

    /**
     * sendSuccessMessage
     * @param message success message
     */
    public void sendSuccessMessage(String message) {

        Logger.info("CallBackContext", "call success");
        // With callbackId "7" and message {"a":1}, this runs
        // javascript:window.TuyaWebView.onSuccess(7,'{"a":1}');
        executeCallback(webView, String.format("javascript:window.TuyaWebView.onSuccess(%s,'%%s');", callbackId), message);

    }

    /**
     * sendErrorMessage
     * @param message failure message
     */
    public void sendErrorMessage(String message) {
        Logger.info("CallBackContext", "call error ");
        executeCallback(webView, String.format("javascript:window.TuyaWebView.onFailure(%s,'%%s');", callbackId), message);
    }

    /**
     * executeCallback
     * @param webView  the target webView
     * @param evaluateJs js method name
     * @param message  message
     */
    public static void executeCallback(final TuyaWebView webView, final String evaluateJs, String message) {
        // A null or empty message becomes "{}". The message is passed as a format argument, so a
        // '%' inside it is not interpreted.
        message = TextUtils.isEmpty(message) ? "{}" : message;
        message = escapeJs(message);
        try {
            final String jsCode = String.format(evaluateJs, message);
            // The script runs on the view's own thread through post. A formatting error is only
            // logged, and nothing is sent.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.a(jsCode);
                }
            });
        } catch (Exception e) {
            Logger.error("CallBackContext", "callback error. " + e.getMessage());
        }
    }
}
