/*
 * Stand-in for the SDK's web view of hybrid pages: a WebView that holds the page's JS-bridge
 * handlers (created through the app's PluginManager on first use), runs answer scripts in the
 * page and keeps the page's loading/error overlays (WebStateController; the error one shows when
 * the page fails to load, and goes when a page starts loading). The page calls the bridge through window.HybridBridge.callMethod(
 * "hybrid://Plugin:id/method?params"). Its pause, resume and destroy are told to the handlers it
 * holds.
 */
package com.tuyasmart.stencil.component.webview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseUrlHandler;
import unnamed.JsBridgeManager;
import unnamed.JsCallbackContext;
import unnamed.PluginManager;
import unnamed.WebStateController;

public class TuyaWebView extends WebView {
    private final Map<String, Object> jsObjects = new HashMap<>();
    private WebStateController uiModel;

    public TuyaWebView(Context context) {
        super(context);
        joinBridge();
    }

    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        joinBridge();
    }

    private void joinBridge() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "HybridBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                getUIModel().hideError();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    getUIModel().showError();
                }
            }
        });
    }

    /** A page's bridge call (on the bridge thread), handed to the bridge on the main thread. */
    @JavascriptInterface
    public void callMethod(final String url) {
        post(() -> JsBridgeManager.getInstance().callMethod(this, url));
    }

    /** The JS object (bridge handler) of this name, or null when none is registered. */
    public synchronized Object b(String name) {
        Object jsObject = jsObjects.get(name);
        if (jsObject == null) {
            jsObject = PluginManager.createPlugin(name, getContext(), this);
            if (jsObject != null) {
                jsObjects.put(name, jsObject);
            }
        }
        return jsObject;
    }

    /** Runs a script ("javascript:" prefix or not) in the page. */
    public void a(String script) {
        evaluateJavascript(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script, null);
    }

    /** The context that fires events into the page. */
    public JsCallbackContext getCallBackContext() {
        return new JsCallbackContext(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Object handler : handlers()) {
            ((BaseUrlHandler) handler).onBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (Object handler : handlers()) {
            ((BaseUrlHandler) handler).onForeground();
        }
    }

    @Override
    public void destroy() {
        for (Object handler : handlers()) {
            ((BaseUrlHandler) handler).release();
        }
        super.destroy();
    }

    private synchronized Object[] handlers() {
        return jsObjects.values().toArray();
    }

    public synchronized WebStateController getUIModel() {
        if (uiModel == null) {
            uiModel = new WebStateController(getContext(), this);
            uiModel.enableLoading();
        }
        return uiModel;
    }
}
