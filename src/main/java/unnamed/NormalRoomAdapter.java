/*
 * Binds a caller-owned list of RoomItemBean to rows of an EditText and a delete icon, and writes
 * straight back into that list and its beans, so the caller reads edited names and removals from
 * its own list. Each holder keeps one watcher for its whole life, plus the bean it currently
 * shows.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;

import java.util.List;

/** The name fields of a new house's rooms: each edit goes into its RoomItemBean; a row but the last can be removed. */
public class NormalRoomAdapter extends RecyclerView.Adapter<NormalRoomAdapter.RoomHolder> {
    private final Context context;
    private final List<RoomItemBean> rooms;

    public NormalRoomAdapter(Context context, List<RoomItemBean> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.merchant_add_room_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RoomHolder holder, int position) {
        // item is set before setText, so the watcher fired by setText writes the bean's own name
        // back to it rather than into the row's previous bean.
        holder.item = rooms.get(position);
        holder.name.setText(holder.item.getRoom());
        // The delete icon shows only when there is more than one row, so this button never empties
        // the list.
        holder.delete.setVisibility(rooms.size() > 1 ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            // Removal is by object, not position; notifyDataSetChanged rebinds every row, so when
            // one row is left it hides its delete icon.
            rooms.remove(holder.item);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final EditText name;
        final View delete;
        RoomItemBean item;

        RoomHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.et_room_name);
            delete = itemView.findViewById(R.id.iv_delete);
            name.addTextChangedListener(new NameWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    item.setRoom(s.toString());
                }
            });
        }
    }

    /**
     * Leaves only afterTextChanged to subclasses.
     */
    abstract static class NameWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
