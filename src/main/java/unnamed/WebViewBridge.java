package unnamed;

import android.webkit.WebView;

public class WebViewBridge extends EventData {
    /**
     * Keeps neither argument; instances hold no state.
     */
    public WebViewBridge(WebView webView, String url) {}
}
