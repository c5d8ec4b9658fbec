/*
 * Shows OpenModeBean rows, copying the given beans into its own list. Each bind maps the mode's
 * status to a label, dims modes that are not enabled, and marks status 2 as selected. A tap
 * changes the bean's status in place and rebinds that row, so anyone holding the same bean objects
 * reads the choice from them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.manager.addtenant.IView.IBleOpenModeView;
import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The opening modes of a Bluetooth lock, each with its icon, title and state. On the opening-mode
 * screen (a context that is an IBleOpenModeView) a tap on a mode the lock offers ticks it (status
 * 2, set) or unticks it (0); elsewhere the list only shows.
 */
public class BleOpenModeAdapter extends RecyclerView.Adapter<BleOpenModeAdapter.Holder> {
    private final LayoutInflater inflater;
    private final boolean selectable;
    private final List<OpenModeBean> items = new ArrayList<>();

    public BleOpenModeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Fixed at creation: rows are tappable only when the adapter is built with an
        // IBleOpenModeView context.
        selectable = context instanceof IBleOpenModeView;
    }

    public void setData(List<OpenModeBean> list) {
        items.clear();
        // A null list leaves the adapter with no rows.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.am_ble_open_mode_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final OpenModeBean bean = items.get(position);
        holder.icon.setImageResource(bean.getIcon());
        holder.title.setText(bean.getTitle());
        // Status 2 reads as set, 1 as updating and 3 as failure; 0 or any other value reads as not
        // set.
        holder.state.setText(bean.getPwdStatus() == 2 ? R.string.am_set
                : bean.getPwdStatus() == 1 ? R.string.am_pwd_auth_status_updating
                : bean.getPwdStatus() == 3 ? R.string.am_pwd_auth_status_failure : R.string.am_not_set);
        // Modes that are not enabled show at half opacity and get no tap listener.
        holder.itemView.setAlpha(bean.isPwdEnable() ? 1f : 0.5f);
        holder.itemView.setSelected(bean.getPwdStatus() == 2);
        // The listener is also cleared when rows are not tappable, so a recycled row does not keep
        // an older row's listener.
        holder.itemView.setOnClickListener(!selectable || !bean.isPwdEnable() ? null : v -> {
            // Status 2 goes to 0; any other status, including 1 or 3, goes to 2.
            bean.setPwdStatus(bean.getPwdStatus() == 2 ? 0 : 2);
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView state;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_open_icon);
            title = itemView.findViewById(R.id.tv_open_title);
            state = itemView.findViewById(R.id.tv_open_state);
        }
    }
}
