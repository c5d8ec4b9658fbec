/*
 * Lists a house's rooms and lets each row be renamed or deleted. The adapter keeps its own copy of
 * the rooms. Row taps go to HouseRoomPresenter with the room and a callback, and the callback
 * updates this list and the screen once the presenter reports the change. setPresenter must be
 * called before any row is tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.house.manager.house.presenter.HouseRoomPresenter;
import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;

import java.util.ArrayList;
import java.util.List;

/** The rooms of a house (a public area first), each with rename and delete. */
public class HouseRoomAdapter extends RecyclerView.Adapter<HouseRoomAdapter.RoomHolder> {
    private final Context context;
    private final List<RoomItemBean> rooms = new ArrayList<>();
    /**
     * The click handlers call this without a null check.
     */
    private HouseRoomPresenter presenter;

    public HouseRoomAdapter(Context context) {
        this.context = context;
    }

    public void setPresenter(HouseRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /** Shows the list itself, so rooms the presenter adds or removes show after a refresh. */
    public void setData(List<RoomItemBean> data) {
        // The rooms are copied, so later changes to the caller's list do not show until setData is
        // called again. Null gives an empty list.
        rooms.clear();
        if (data != null) {
            rooms.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.merchant_house_room_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {
        final RoomItemBean item = rooms.get(position);
        // Rooms of type 5 get the am_public_room text and a space before their name; other rooms
        // show their name alone.
        holder.name.setText(item.getRoomType() == 5
                ? context.getString(R.string.am_public_room) + " " + item.getRoom() : item.getRoom());
        // The row is looked up again with indexOf when the rename finishes, because deletions may
        // have moved the item since it was bound.
        holder.rename.setOnClickListener(v -> presenter.renameRoom(item, () -> notifyItemChanged(rooms.indexOf(item))));
        // Removal uses the item's equals, and the whole list is redrawn because every later row
        // shifts up.
        holder.delete.setOnClickListener(v -> presenter.deleteRoom(item, () -> {
            rooms.remove(item);
            notifyDataSetChanged();
        }));
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Finds the name, rename and delete views once per inflated row.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View rename;
        final View delete;

        RoomHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_room_name);
            rename = itemView.findViewById(R.id.tv_rename);
            delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
