/*
 * Shows one shop's houses and rooms in a grouped RecyclerView, reading the groups list that the
 * pager adapter fills through setRooms. The presenter, scroll listener and rooms can arrive before
 * onCreateView, so fields hold them until then. onCreateView then adds the listener and builds the
 * adapter over that same list. Header taps open the house and room taps open the room, both
 * through the presenter. isAtTop tells the pager whether the list may start a pull-to-refresh.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.apartmentmerchantbase.widget.groupedrecyclerviewadapter.adapter.GroupedRecyclerViewAdapter;
import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;
import com.tuya.smart.manager.bean.GroupedCommunityListBean;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One shop's page of a room screen: its houses as headers with their rooms under them; a tap on a
 * room hands it to the presenter.
 */
public class ShopRoomListFragment extends BaseFragment {
    /**
     * Shared with the inner adapter, which reads it live. setRooms changes this list in place, so
     * the adapter never needs a new one.
     */
    private final List<GroupedCommunityListBean> groups = new ArrayList<>();
    private RecyclerView recyclerView;
    private RoomGroupAdapter adapter;
    private HousingResourcesPresenter presenter;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merchant_shop_room_list, container, false);
        recyclerView = view.findViewById(R.id.rv_rooms);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RoomGroupAdapter();
        recyclerView.setAdapter(adapter);
        // Only a listener set before the view is created gets added; one set later is never
        // attached.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        return view;
    }

    public void setPresenter(HousingResourcesPresenter presenter) {
        this.presenter = presenter;
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** null (not loaded yet) keeps the page as it is. */
    public void setRooms(List<GroupedCommunityListBean> rooms) {
        if (rooms == null) {
            return;
        }
        groups.clear();
        groups.addAll(rooms);
        // Before onCreateView there is no adapter yet. The list is still filled, and the adapter
        // built later shows it.
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    public boolean isAtTop() {
        // With no view yet this counts as at the top; otherwise it is at the top once the list
        // can't scroll further up.
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    private class RoomGroupAdapter extends GroupedRecyclerViewAdapter {

        RoomGroupAdapter() {
            // Takes the fragment's context when constructed, which happens in onCreateView while
            // the fragment is attached.
            super(getContext());
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group without a children list counts as having no rooms.
            List<RoomItemBean> rooms = groups.get(groupPosition).getChildren();
            return rooms == null ? 0 : rooms.size();
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            // Every house group shows a header, and footers are off for all of them.
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.merchant_room_group_header;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return 0;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.merchant_room_item;
        }

        @Override
        public void onBindHeaderViewHolder(GroupedViewHolder holder, int groupPosition) {
            holder.setText(R.id.tv_house_name, groups.get(groupPosition).getHeader());
            // The group is looked up by index when tapped, not when bound, so the tap follows the
            // list as it is at that moment.
            holder.itemView.setOnClickListener(v -> presenter.openHouse(groups.get(groupPosition)));
        }

        @Override
        public void onBindFooterViewHolder(GroupedViewHolder holder, int groupPosition) {
        }

        @Override
        public void onBindChildViewHolder(GroupedViewHolder holder, int groupPosition, int childPosition) {
            final GroupedCommunityListBean group = groups.get(groupPosition);
            final RoomItemBean room = group.getChildren().get(childPosition);
            // The room number and name are joined by a dash: for example "101" and "Suite" show as
            // "101-Suite".
            holder.setText(R.id.tv_room_name, String.format("%s-%s", room.getRoomSourceNo(), room.getRoomName()));
            // Unlike the header, this captures group and room at bind time; the presenter gets the
            // house id along with the room.
            holder.itemView.setOnClickListener(v -> presenter.openRoom(group.getHomeId(), room));
        }
    }
}
