package unnamed;

import android.webkit.WebView;

public class WebViewBridge {
    /**
     * Keeps neither argument; instances hold no state.
     */
    public WebViewBridge(WebView webView, String url) {}
}
