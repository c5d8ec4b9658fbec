/*
 * Stand-in for the SDK's browser screen: shows the page of extra "Uri" in the hybrid web view
 * (TuyaWebView, joined to the JS bridge), titled by extra "Title". The router hands it every url
 * target.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.app.Activity;
import android.os.Bundle;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("Title"));
        TuyaWebView webView = new TuyaWebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }
}
