/*
 * Shows a web page in a TuyaWebView, taking its address from the "url" intent extra and loading it
 * with an Accept-Language header built from TyCommonUtil.getLang. Hosts are checked against
 * Constants.containsWhiteList at three points: before the first load, on every navigation, and on
 * every sub-resource request. A navigation to a host outside the list is cancelled, and a
 * sub-resource request to such a host gets an empty text/plain response. onCreate attaches the web
 * view clients before it reads the URL and loads it, so the filtering is already in place for the
 * first request.
 */
package com.tuya.smart.login.base.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.R;

public class NotReceiveCodeActivity extends BaseActivity {
    private Context context;
    private TuyaWebView webView;
    /**
     * Starts empty, but readUrlFromIntent overwrites it with the extra, which is null when the
     * intent has no "url"; loadPage checks for that null.
     */
    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_not_receive);
        context = this;
        // Must run before loadPage: webView stays null until it is assigned here, and the
        // filtering clients must be attached before the first request goes out.
        initWebView();
        initToolbar();
        initTitle();
        readUrlFromIntent();
        loadPage();
        initHomeButton();

    }


    private void initTitle() {
        setTitle(context.getResources().getString(R.string.ty_not_receive));
    }

    private void initHomeButton() {
        setDisplayHomeAsUpEnabled();
    }

    private void readUrlFromIntent() {
        url = getIntent().getStringExtra("url");
    }

    private void initWebView() {
        webView = (TuyaWebView) findViewById(R.id.tuya_browser);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, final String s) {
                super.onReceivedTitle(webView, s);
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Returning true tells the WebView the URL was handled, so a link to a host
                // outside the list does nothing; allowed hosts fall through to the default
                // loading.
                if (!Constants.containsWhiteList(host)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url=request.getUrl().toString();
                try {
                    URL urlRequest=new URL(url);
                    String host=urlRequest.getHost();
                    if (!Constants.containsWhiteList(host)) {
                        // The blocked resource gets an empty body here and is never fetched from
                        // the network.
                        return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
                    }
                } catch (MalformedURLException e) {
                    // When java.net.URL cannot parse the address, the exception is logged and the
                    // request continues to the default handling below.
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    /**
     * loadUrl
     */
    public void loadPage() {
        // A page loads only when a url is present and its host passes Constants.containsWhiteList.
        // Otherwise the call is a no-op.
        if (url != null && Constants.containsWhiteList(Uri.parse(url).getHost())) {
            // A new map is built for each load, and the only extra header sent is Accept-Language,
            // set to the app language.
            Map<String, String> extraHeaders = new HashMap<>();
            String lang = TyCommonUtil.getLang(this);
            extraHeaders.put("Accept-Language", lang);
            webView.loadUrl(url, extraHeaders);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
