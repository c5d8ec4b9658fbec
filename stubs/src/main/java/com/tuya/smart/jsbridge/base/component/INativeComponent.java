/* Stand-in for the web container's native component: runs an action of the page by id. */
package com.tuya.smart.jsbridge.base.component;

import unnamed.NativeComponentContext;

public interface INativeComponent {
    Object execute(NativeComponentContext context, int actionId, Object data);

    int getId();
}
