/* Stand-in for the SDK web container's event listener: asked about a web event of a type. */
package com.tuyasmart.stencil.component.webview.service;

import unnamed.EventData;
import unnamed.EventResult;

public interface EventListener {
    EventResult onEvent(int type, EventData event, Object... args);
}
