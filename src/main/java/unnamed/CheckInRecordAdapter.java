/*
 * Shows a flat list that mixes titles and records. getItemViewType picks the record layout for
 * RoomAuthInfosBean items and the title layout for all others. onBindViewHolder fills only the
 * title for the two title types, or the whole row for a record. The presenter, if set, receives
 * the tapped record. getData hands out the live list, so changes made through it need a notify.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.apartment.merchant.api.bean.IRecordListItem;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.manager.checkin.record.bean.CheckInListTitle;
import com.tuya.smart.manager.checkin.record.bean.UnCheckedTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a check-in record list: group titles with their counts, and records (room, persons,
 * stay, status); a record opens its detail.
 */
public class CheckInRecordAdapter extends RecyclerView.Adapter<CheckInRecordAdapter.Holder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_RECORD = 1;
    private final Context context;
    /**
     * The adapter's own list; setData and addData copy the given items into it.
     */
    private final List<IRecordListItem> data = new ArrayList<>();
    private CheckInRecordPresenter presenter;

    public CheckInRecordAdapter(Context context) {
        this.context = context;
    }

    public void setPresenter(CheckInRecordPresenter presenter) {
        this.presenter = presenter;
    }

    public List<IRecordListItem> getData() {
        return data;
    }

    /**
     * Replaces every row; a null list throws after the old rows are already cleared.
     */
    public void setData(List<IRecordListItem> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and redraws the whole list.
     */
    public void addData(List<IRecordListItem> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only RoomAuthInfosBean counts as a record; any other item gets the title layout.
        return data.get(position) instanceof RoomAuthInfosBean ? TYPE_RECORD : TYPE_TITLE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts use the same Holder, which looks up all four views whatever the type.
        return new Holder(LayoutInflater.from(context).inflate(viewType == TYPE_TITLE
                ? R.layout.am_check_in_record_title : R.layout.am_check_in_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IRecordListItem item = data.get(position);
        // Items must be one of the two title types or a record, since anything else is cast to
        // RoomAuthInfosBean below.
        if (item instanceof CheckInListTitle) {
            holder.title.setText(context.getString(R.string.am_checked_in_group, ((CheckInListTitle) item).getCount()));
            return;
        }
        if (item instanceof UnCheckedTitle) {
            holder.title.setText(context.getString(R.string.am_not_check_in_group, ((UnCheckedTitle) item).getCount()));
            return;
        }
        final RoomAuthInfosBean record = (RoomAuthInfosBean) item;
        // Example: room source number 101 and room name A show as "101 - A".
        holder.title.setText(String.format("%s - %s", record.getRoomSourceNo(), record.getRoomName()));
        StringBuilder names = new StringBuilder();
        if (record.getPerson() != null) {
            for (RoomAuthInfosBean.PersonBean person : record.getPerson()) {
                // Names are joined with a comma and a space: persons A and B give "A, B", and a
                // record with no persons leaves the text empty.
                names.append(names.length() == 0 ? "" : ", ").append(person.getName());
            }
        }
        holder.persons.setText(names);
        holder.date.setText(String.format("%s-%s", DateUtils.format(record.getStartTime(), "yyyy.MM.dd"),
                DateUtils.format(record.getEndTime(), "yyyy.MM.dd")));
        int status = record.getRecordStatus();
        // NORMAL shows as checked in, BEFORE as not checked in and DELETE as checked out; any
        // other status shows as overdue.
        holder.status.setText(status == RecordStatus.NORMAL.getStatus() ? R.string.am_checked_in
                : status == RecordStatus.BEFORE.getStatus() ? R.string.am_not_check_in
                : status == RecordStatus.DELETE.getStatus() ? R.string.am_checkout_status : R.string.am_check_out_overdue);
        holder.itemView.setOnClickListener(v -> {
            // The presenter is read at tap time, so one set after binding still works, and a tap
            // while it is null does nothing.
            if (presenter != null) {
                presenter.openDetail(record);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView persons;
        final TextView date;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            persons = itemView.findViewById(R.id.tv_persons);
            date = itemView.findViewById(R.id.tv_date);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
