package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * Base for web view plugins. Subclasses must implement dispatch, and onWebViewCreated is an
 * optional hook that does nothing by default.
 */
public abstract class WebViewHook {
  public abstract void dispatch(CameraPlugin.PhotoParams params, JsCallbackContext callbackContext);

  public void onWebViewCreated(Context context, TuyaWebView webView) {
  }
}
