/*
 * On each page start, decides whether a DWebView page gets the "plugin.popup" JavaScript object.
 * The object is added in the test environment, or when the host passes the whitelist check and the
 * page loaded over https. Otherwise it is removed. Three JavaScript interfaces are first removed
 * from the WebView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.dsbridge.DWebView;

/**
 * 黑白名单拦截,注册
 */
public class PopupBlockingWebViewClient extends WebViewClient {

    public BridgeContext jsHandler;

    public PopupBlockingWebViewClient(BridgeContext jsHandler) {
        this.jsHandler = jsHandler;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        try {
            // Failures here are swallowed so the popup decision below still runs.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
        }
        // The second value of the pair is read as the allow decision for this host.
        Pair result = UrlPolicy.checkHost(WhiteListCache.loadWhiteList(), host);

        // && binds tighter than ||, so https is required only on the whitelist branch, not in the
        // test environment.
        if ((EnvironmentConfig.isTestEnvironment() || (Boolean) result.second && "https".equals(uri.getScheme()))
                && webView instanceof DWebView) {
            ((DWebView) webView).addJavascriptObject(new PopupCallback(jsHandler), "plugin.popup");
        } else if (webView instanceof DWebView) {
            ((DWebView) webView).removeJavascriptObject("plugin.popup");
        }
    }


}
