/*
 * Stand-in for the SDK's web view of hybrid pages: a WebView that holds the page's JS-bridge
 * handlers (created through the app's PluginManager on first use), runs answer scripts in the
 * page and keeps the page's loading/error overlays (WebStateController).
 */
package com.tuyasmart.stencil.component.webview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import unnamed.PluginManager;
import unnamed.WebStateController;

public class TuyaWebView extends WebView {
    private final Map<String, Object> jsObjects = new HashMap<>();
    private WebStateController uiModel;

    public TuyaWebView(Context context) {
        super(context);
    }

    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public synchronized WebStateController getUIModel() {
        if (uiModel == null) {
            uiModel = new WebStateController(getContext(), this);
        }
        return uiModel;
    }
}
