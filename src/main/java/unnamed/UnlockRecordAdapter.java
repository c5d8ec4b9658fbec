/*
 * Shows a flat list in which day headers and unlock records take turns, in the order the caller
 * built it. setData fills the adapter's own list. getItemViewType picks the day or record layout
 * from isHeader. onBindViewHolder fills the one RowHolder class: a header sets only its title to
 * the day, and a record sets title, time and type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.house.manager.bean.UnlockRecordListItemBean;
import com.tuya.smart.apartment.merchant.api.bean.UnlockRecordBean;

import java.util.ArrayList;
import java.util.List;

/** Unlock records under a header per day: time, who opened, and how. */
public class UnlockRecordAdapter extends RecyclerView.Adapter<UnlockRecordAdapter.RowHolder> {
    private static final int TYPE_DAY = 0;
    private static final int TYPE_RECORD = 1;
    private final Context context;
    private final List<UnlockRecordListItemBean> rows = new ArrayList<>();

    public UnlockRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list are not
     * seen here.
     */
    public void setData(List<UnlockRecordListItemBean> data) {
        rows.clear();
        rows.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).isHeader() ? TYPE_DAY : TYPE_RECORD;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder class serves both layouts. The view type chosen here matches isHeader at bind
        // time only while rows does not change between the two calls.
        return new RowHolder(LayoutInflater.from(context).inflate(viewType == TYPE_DAY
                ? R.layout.merchant_unlock_record_day : R.layout.merchant_unlock_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        UnlockRecordListItemBean row = rows.get(position);
        if (row.isHeader()) {
            holder.title.setText(row.getDay());
            // Returns early, so the time and type views of the day layout are never touched.
            return;
        }
        UnlockRecordBean.DataBean record = row.getRecord();
        holder.title.setText(record.getUnlockPersonName());
        // Only the clock time is shown, because the date already appears in the day header above.
        holder.time.setText(DateUtils.format(record.getLogTime(), "HH:mm:ss"));
        holder.type.setText(record.getUnlockTypeDesc());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView type;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            type = itemView.findViewById(R.id.tv_type);
        }
    }
}
