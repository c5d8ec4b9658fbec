/* Stand-in for the SDK's pull-to-refresh listener. */
package com.tuya.smart.uispecs.component.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
