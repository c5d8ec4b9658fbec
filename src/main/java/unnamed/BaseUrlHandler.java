/*
 * A handler is set up once with its context and web view, then receives each page action through
 * execute; its lifecycle hooks do nothing unless overridden.
 */
package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A JS-bridge handler: created for one web view by PluginManager under the name pages call it by,
 * it takes the page's action with its params and answers through the callback context.
 */
public abstract class BaseUrlHandler {
    public Context context;
    public TuyaWebView webView;
    public boolean enabled = true;

    /**
     * context and webView stay null until this runs, so it must come before any use of them.
     */
    public void initialize(Context context, TuyaWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /** Returns false when the action is not this handler's. */
    public abstract boolean execute(String action, String params, JsCallbackContext callbackContext);

    /** The page's app went to the background (its web view paused). */
    public void onBackground() {
    }

    /** The page's app came back (its web view resumed). */
    public void onForeground() {
    }

    /** Answers a location request that found no place. */
    public void handleEmptyLocation(JsCallbackContext callback, String requestId) {
        // The answer goes out as an error with the TY_FAILURE code and a fixed error message.
        JsonResult result = new JsonResult("TY_FAILURE");
        result.putString("error", "location is empty");
        callback.sendError(result);
    }

    /** The web view is destroyed. */
    public void release() {
    }
}
