/*
 * Stand-in for the SDK's browser screen: shows the page of extra "Uri" in a WebView, titled by
 * extra "Title". The router hands it every url target.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("Title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }
}
