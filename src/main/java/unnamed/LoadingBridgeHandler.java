/*
 * Handles two actions from the web page, showLoading and hideLoading, by driving the web view's UI
 * model and then reporting an empty success to the JS callback.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

public class LoadingBridgeHandler extends BaseUrlHandler {
    @Override
    public boolean execute(String action, String params, JsCallbackContext jsCallbackContext) {
        if ("showLoading".equals(action)) {
            showLoading(params, jsCallbackContext);
            return true;
        } else if (!"hideLoading".equals(action)) {
            // Any other action returns false without touching the callback.
            return false;
        } else {
            hideLoading(params, jsCallbackContext);
            return true;
        }
    }

    public final void showLoading(String params, JsCallbackContext jsCallbackContext) {
        String title = null;
        try {
            // Params that fail to parse, or that have no title, leave title null; the loading view
            // is still shown.
            title = JSON.parseObject(params).getString("title");
        } catch (Exception e) {
        }
        webView.getUIModel().showLoading(title);
        jsCallbackContext.sendEmptySuccess();
    }

    public final void hideLoading(String params, JsCallbackContext jsCallbackContext) {
        // params are ignored when hiding.
        webView.getUIModel().hideLoading();
        jsCallbackContext.sendEmptySuccess();
    }
}
