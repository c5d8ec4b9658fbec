/* Stand-in for the SDK web container's download listener: told when a resource download ends. */
package com.tuyasmart.stencil.component.webview.connect;

import java.util.Map;

import unnamed.SignalGate;

public interface WebListenerEx {
    /** The body (null on failure), the response headers, the kind of download and its gate. */
    void onFinish(byte[] data, Map<String, String> headers, int type, SignalGate gate);
}
