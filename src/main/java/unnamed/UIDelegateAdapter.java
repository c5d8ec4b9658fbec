/*
 * Keeps its own copy of the items and a list of delegates. getItemViewType returns the index of
 * the first delegate whose isForViewType accepts an item, and that index is then the view type
 * used to inflate the delegate's layout and to bind the row. The delegate order therefore settles
 * overlaps, and bindRecyclerView must run before data is shown so the indexes point into the right
 * list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are drawn by delegates: each item goes to the first delegate that takes it.
 */
public class UIDelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<IUIItemBean> items = new ArrayList<>();
    /**
     * Empty until bindRecyclerView; with no delegates, every item throws in getItemViewType.
     */
    private List<BaseUIDelegate> delegates = new ArrayList<>();

    public void bindRecyclerView(RecyclerView recyclerView, List<BaseUIDelegate> delegates, RecyclerView.LayoutManager layoutManager) {
        this.delegates = delegates;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
    }

    public void setData(List<IUIItemBean> data) {
        items.clear();
        // The items are copied, so later changes to the caller's list do not show until setData
        // runs again, and each call redraws the whole list.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        IUIItemBean item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no delegate for " + item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseUIDelegate delegate = delegates.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutId(), parent, false);
        return delegate.createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).bind(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
