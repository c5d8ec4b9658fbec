/* Stand-in for the SDK's asynchronous permission check of a JS-bridge call. */
package com.tuyasmart.stencil.component.webview.jsbridge;

public interface AsyncAuthCheck {
    /** Returns true when the check takes the call over; it answers later through callBack. */
    boolean a(String url, Object callContext, AsyncAuthCheckCallBack callBack);

    interface AsyncAuthCheckCallBack {
    }
}
