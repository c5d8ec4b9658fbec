/*
 * Calls onLoadMore when a RecyclerView using a LinearLayoutManager comes to rest after a downward
 * scroll with its last item visible. onScrolled records the latest vertical delta, and
 * onScrollStateChanged checks it when scrolling goes idle. The loading flag blocks further loads
 * until the subclass calls setLoading(false).
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Stays true from the triggered load until the subclass clears it.
     */
    public boolean loading = false;
    public boolean enabled = true;
    public WeakReference<Context> contextRef;
    /**
     * Holds the dy from the latest onScrolled call; a positive value means scrolling toward later
     * items.
     */
    public int scrollDy =0;
    public EndlessScrollListener(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Acts only when the state changes. Switching to true calls onLoadMore, but only while the
     * context is still referenced, and the flag is set either way.
     */
    public void setLoading(boolean start) {
        if (start != loading) {
            if (start && contextRef.get() != null) {
                onLoadMore();
            }
            loading = start;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (scrollDy > 0 && enabled) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Requires the very last adapter position to be visible, for example position
                    // 19 of 20 items.
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        if (!loading) {
                            setLoading(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the latest delta is kept, so a final upward movement before idle stops a load.
        scrollDy = dy;
    }

    public abstract void onLoadMore();
}
