/*
 * Calls setLoading(true), and through it onLoadMore, when the two-int callback has stored a
 * positive y in scrollDy and the state callback then reports 0. The listener must also be enabled
 * and not loading, the layout manager must be a LinearLayoutManager, and its W() must equal x()
 * minus 1. Subclasses implement onLoadMore and must call setLoading(false) before the next load
 * can fire.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class EndlessScrollListener2 extends RecyclerView.n {

    public boolean loading = false;
    public boolean enabled = true;
    public int scrollDy = 0;
    public WeakReference<Context> contextRef;

    public EndlessScrollListener2(WeakReference<Context> ref) {
        contextRef = ref;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLoading(boolean loading) {
        if (loading != this.loading) {
            // onLoadMore runs only on a false-to-true change while the context reference is live.
            // The flag still flips when the context is gone.
            if (loading && contextRef.get() != null) {
                onLoadMore();
            }
            this.loading = loading;
        }
    }

    @Override
    public void a(RecyclerView recyclerView, int newState) {
        super.a(recyclerView, newState);
        if (newState == 0 && scrollDy > 0 && enabled) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager newLayoutManager = (LinearLayoutManager) lm;
                int visibleEnd = newLayoutManager.W();
                if (visibleEnd == lm.x() - 1 && !loading) {
                    setLoading(true);
                }
            }
        }
    }

    @Override
    public void a(RecyclerView recyclerView, int x, int y) {
        super.a(recyclerView, x, y);
        scrollDy = y;
    }

    public abstract void onLoadMore();

}
