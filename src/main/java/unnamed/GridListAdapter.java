/*
 * Feeds a RecyclerView from a list of AmGrideData, where each row's getViewType picks both the
 * layout and the binding. The list is held by reference, not copied, so the caller must notify the
 * adapter after changing it. Every layout supplies one TextView, tv_grid_text, which receives the
 * title, the category name or the message. Only category rows get a click listener, and it hands
 * the category bean to the IHandClickCallBack.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.onelock.config.bean.AmGrideData;
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

import java.util.List;

/**
 * The add-device grid: group headers (view type 0), category cells (1) that report a tap to the
 * callback, and notice rows (2).
 */
public class GridListAdapter extends RecyclerView.Adapter<GridListAdapter.Holder> {
    private final Context context;
    private final List<AmGrideData> data;
    private final IHandClickCallBack callBack;

    public GridListAdapter(Context context, List<AmGrideData> data, IHandClickCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 or 1, such as 2 or 7, falls to the notice layout, matching the
        // else branch of onBindViewHolder.
        int layout = viewType == 0 ? R.layout.config_grid_header_item
                : viewType == 1 ? R.layout.config_grid_category_item : R.layout.config_grid_notice_item;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AmGrideData item = data.get(position);
        // Branches on the same value that getItemViewType returned, so the holder's layout always
        // fits the branch. Holders are pooled by view type, so a category holder is reused only
        // for category rows, and its listener is replaced on each bind.
        if (item.getViewType() == 0) {
            holder.text.setText(item.getTitle());
        } else if (item.getViewType() == 1) {
            final CategoryLevelThirdBean bean = item.getCategoryLevelThirdBean();
            holder.text.setText(bean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not at bind time, so it follows moves; it
                    // is RecyclerView.NO_POSITION (-1) if the row has left the adapter while its
                    // view still takes the tap.
                    callBack.onCategoryClick(bean, holder.getAdapterPosition(), bean.getCategory());
                }
            });
        } else {
            holder.text.setText(item.getMsg());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            // All three layouts must hold tv_grid_text; otherwise text is null and binding throws.
            text = itemView.findViewById(R.id.tv_grid_text);
        }
    }
}
