/* Stand-in for the SDK's synchronous permission check of a JS-bridge call. */
package com.tuyasmart.stencil.component.webview.jsbridge;

public interface JSAPIAuthCheck {
    /** Whether the page at url may call plugin.method with param. */
    boolean a(String url, String pluginName, String methodName, String param);
}
