/*
 * Shows grouped devices in a RecyclerView with collapsible groups inside a sticky-header layout,
 * and switches to an empty-state view when there is nothing to list. Data and a scroll listener
 * may arrive before the view exists. setDeviceList keeps the list in a field for initViews to
 * reapply, while the scroll listener is only attached during initViews. Tapping a group header
 * toggles that group, and tapping a device opens its detail screen.
 */
package com.tuya.apartment.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.apartmentmerchantbase.widget.groupedrecyclerviewadapter.adapter.GroupedRecyclerViewAdapter;
import com.tuya.apartment.apartmentmerchantbase.widget.groupedrecyclerviewadapter.widget.StickyHeaderLayout;
import com.tuya.apartment.device.activity.MerchantDeviceDetailActivity;
import com.tuya.apartment.device.adapter.GroupedDeviceListAdapter;
import com.tuya.apartment.device.bean.GroupedDeviceListBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.GroupedViewHolder;
import unnamed.R;

public class ShopDeviceListFragment extends BaseFragment implements GroupedDeviceListAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private StickyHeaderLayout stickyHeaderLayout;
    private GroupedDeviceListAdapter adapter;
    private RecyclerView.OnScrollListener scrollListener;
    private RelativeLayout emptyLayout;
    private TextView emptyTipView;
    /**
     * Last list passed to setDeviceList, kept so that initViews can load it into the new adapter
     * and restore the empty state.
     */
    private List<GroupedDeviceListBean> deviceList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.am_device_list_layout, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * initAdapter runs here even if setDeviceList already built an adapter, so the stored list is
     * set on the new adapter. A null deviceList leaves the empty layout hidden, whereas
     * setDeviceList shows it for null.
     */
    private void initViews(View contentView) {
        stickyHeaderLayout = contentView.findViewById(R.id.sticky_layout);
        recyclerView = contentView.findViewById(R.id.recycl_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initAdapter();
        if (deviceList != null) {
            adapter.setData(deviceList);
        }
        recyclerView.setAdapter(adapter);
        stickyHeaderLayout.setSticky(true);
        stickyHeaderLayout.setVisibility(View.VISIBLE);
        // A listener set after this point is only stored, so setScrollListener must be called
        // before the view is created.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        emptyLayout = contentView.findViewById(R.id.rl_empty);
        emptyLayout.setVisibility(View.GONE);
        emptyTipView = contentView.findViewById(R.id.tv_empty_tip);
        emptyTipView.setText(R.string.am_room_detail_device_empty);
        if (deviceList != null) {
            setEmptyVisible(deviceList.isEmpty());
        }
    }

    private void initAdapter() {
        adapter = new GroupedDeviceListAdapter(getContext());
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, GroupedViewHolder holder, int groupPosition) {
                // The adapter is cast to GroupedDeviceListAdapter to read the group's expanded
                // state and flip it, passing true to both calls.
                if (((GroupedDeviceListAdapter)adapter).isGroupExpanded(groupPosition)) {
                    ((GroupedDeviceListAdapter)adapter).collapseGroup(groupPosition, true);
                } else {
                    ((GroupedDeviceListAdapter)adapter).expandGroup(groupPosition, true);
                }

            }
        });
        adapter.setOnItemClickListener(this);
        // recyclerView is still null when setDeviceList runs before onCreateView; in that case
        // initViews attaches the adapter later.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * May run before onCreateView: the adapter is created on demand, and the empty-state change
     * has no effect until the views are found.
     */
    public void setDeviceList(List<GroupedDeviceListBean> deviceList) {
        if(adapter==null){
            initAdapter();
        }
        this.deviceList = deviceList;
        adapter.setData(deviceList);
        if(deviceList==null||deviceList.isEmpty()){
            setEmptyVisible(true);
        }else{
            setEmptyVisible(false);
        }

    }

    private void setEmptyVisible(boolean visible){
        // Both views stay null until initViews runs, which then reapplies the state from
        // deviceList.
        if(emptyLayout!=null&&stickyHeaderLayout!=null){
            if(visible){
                emptyLayout.setVisibility(View.VISIBLE);
                stickyHeaderLayout.setVisibility(View.GONE);
            }else{
                emptyLayout.setVisibility(View.GONE);
                stickyHeaderLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public boolean isAtTop() {
        // Reports true when no RecyclerView exists yet, and otherwise when the vertical scroll
        // offset is 0 or less.
        return recyclerView == null || recyclerView.computeVerticalScrollOffset() <= 0;
    }

    @Override
    public void onItemClick(DeviceListBean device) {
        // Sends the device id and the home id under the merchant_device_id and merchant_home_id
        // extra keys.
        Intent intent = new Intent(getContext(), MerchantDeviceDetailActivity.class);
        intent.putExtra("merchant_device_id", device.getDeviceId());
        intent.putExtra("merchant_home_id", device.getHomeId());
        ActivityNavigator.startActivityWithTransition(getActivity(), intent, 0,false);
    }

    @Override
    public String getTagName() {
        return "ShopDeviceListFragment";
    }
}
