/*
 * Shows one editable card per group and rebuilds its room name fields on every bind. Edits are
 * written straight into the RoomItemBeans of the list passed in, so the caller reads the results
 * from that same list. Adding a room or deleting a group changes that list and redraws every card.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;

import java.util.List;

/**
 * The public areas of a new house: per group, the area's name (its type-5 entry) and its rooms'
 * names, with "add room" and, for all but the only group, delete.
 */
public class PublicRoomGroupAdapter extends RecyclerView.Adapter<PublicRoomGroupAdapter.GroupHolder> {
    private final Context context;
    private final List<GroupRoomsBean> groups;

    public PublicRoomGroupAdapter(Context context, List<GroupRoomsBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.merchant_public_room_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        final GroupRoomsBean group = groups.get(position);
        // Holders are reused, so the old fields are removed first; otherwise a recycled card would
        // keep another group's rooms.
        holder.rooms.removeAllViews();
        for (final RoomItemBean item : group.getRoomEntityList()) {
            // A new field is made for every room on every bind, so each watcher writes only to the
            // room it was made for.
            EditText name = (EditText) LayoutInflater.from(context).inflate(R.layout.merchant_public_room_name, holder.rooms, false);
            name.setHint(item.getRoomType() == 5 ? R.string.am_public_room_name : R.string.am_room_name);
            name.setText(item.getRoom());
            // setText runs before the watcher is attached, so filling in the field doesn't write
            // back to the room.
            name.addTextChangedListener(new NormalRoomAdapter.NameWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    item.setRoom(s.toString());
                }
            });
            holder.rooms.addView(name);
        }
        holder.addRoom.setOnClickListener(v -> {
            // Appends a new RoomItemBean(0) and redraws the whole list, which rebuilds every
            // card's fields.
            group.getRoomEntityList().add(new RoomItemBean(0));
            notifyDataSetChanged();
        });
        // With only one group left the delete button is hidden, so this card can't remove the last
        // group.
        holder.delete.setVisibility(groups.size() > 1 ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> {
            // Removes by object rather than by position, so a stale holder position can't remove a
            // different group.
            groups.remove(group);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final LinearLayout rooms;
        final View addRoom;
        final View delete;

        GroupHolder(View itemView) {
            super(itemView);
            rooms = itemView.findViewById(R.id.ll_rooms);
            addRoom = itemView.findViewById(R.id.tv_add_room);
            delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
