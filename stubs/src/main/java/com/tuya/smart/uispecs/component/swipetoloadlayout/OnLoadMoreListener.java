/* Stand-in for the SDK's pull-to-load-more listener. */
package com.tuya.smart.uispecs.component.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
