/* Stand-in for the SDK web container's url interceptor type (the app only holds a reference). */
package com.tuyasmart.stencil.component.webview.urlintercept;

public interface URLIntercepterInterface {
}
