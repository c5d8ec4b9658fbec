/*
 * Stand-in for the SDK's pull-to-refresh layout: a frame around its target view. A pull down while
 * the target is at its top (or setRefreshing(true)) starts a refresh and calls the listener; the
 * owner ends it with setRefreshing(false). A pull up while the target is at its bottom (or
 * setLoadingMore(true)) asks the load-more listener for more.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private View targetView;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private float downY;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setTargetView(View view) {
        targetView = view;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /** How long the finished state stays: the stand-in draws no header, so nothing stays. */
    public void setRefreshCompleteDelayDuration(int millis) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refresh) {
        if (refresh && !refreshing && refreshEnabled) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (!refresh) {
            refreshing = false;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /** How long the finished state stays: the stand-in draws no footer, so nothing stays. */
    public void setLoadMoreCompleteDelayDuration(int millis) {
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadMore) {
        if (loadMore && !loadingMore && loadMoreEnabled) {
            loadingMore = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (!loadMore) {
            loadingMore = false;
        }
    }

    /**
     * This stub never takes over the touch stream, because it always returns false, so the target
     * keeps the gesture and no header or footer follows the finger. A refresh starts in the middle
     * of the move, once the finger has travelled more than a quarter of the layout's height (for
     * example 201 px in an 800 px layout, where the limit is 200). A pull-to-refresh library
     * instead drags its header with the finger and starts the refresh only when the finger is
     * released.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > getHeight() / 4f
                && (targetView == null || !targetView.canScrollVertically(-1))) {
            setRefreshing(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY - event.getY() > getHeight() / 4f
                && targetView != null && !targetView.canScrollVertically(1)) {
            setLoadingMore(true);
        }
        return false;
    }
}
