/* Stand-in for the SDK's load-more listener of its pull-to-refresh layout. */
package com.tuya.smart.uispecs.component.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
