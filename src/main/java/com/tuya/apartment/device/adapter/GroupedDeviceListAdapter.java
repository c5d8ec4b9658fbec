/*
 * Shows devices grouped under headers, where at most one group's children are visible at a time.
 * setData copies the groups in, and each bean's expand flag decides whether getChildrenCount
 * reports that group's children or 0, so a collapsed group adds only its header row. expandGroup
 * and collapseGroup flip that flag and then send fine-grained notifications when animating, or a
 * full refresh otherwise. The header binder reads the same flag to pick its arrow. Child rows show
 * name, icon, link type, online state, battery and room, and a tap hands the bound device to the
 * registered OnItemClickListener.
 */
package com.tuya.apartment.device.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.widget.groupedrecyclerviewadapter.adapter.GroupedRecyclerViewAdapter;
import com.tuya.apartment.device.bean.GroupedDeviceListBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupedViewHolder;
import unnamed.R;
import unnamed.ShadowHelper;

public class GroupedDeviceListAdapter extends GroupedRecyclerViewAdapter {
    private List<GroupedDeviceListBean> groups = new ArrayList();
    /**
     * Optional; while it is null, taps on child cards are tracked but reach no one.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Index last passed to expandGroup, or -1 before the first expansion and after setData.
     * collapseGroup does not reset it.
     */
    private int expandedPosition = -1;

    public GroupedDeviceListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list is ignored and the current groups stay shown, while an empty list clears them.
     * The beans are kept by reference, so expand flags already set on them carry over and are then
     * changed in place by expandGroup and collapseGroup.
     */
    public void setData(List<GroupedDeviceListBean> groups) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            expandedPosition = -1;
            notifyDataChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports 0 children whatever its list holds, which is how collapsing
        // hides rows; an expanded group with 3 children reports 3, and one with a null list
        // reports 0.
        return !isGroupExpanded(groupPosition) ? 0 : (groups.get(groupPosition).getChildren() != null ? groups.get(groupPosition).getChildren().size() : 0);

    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.merchant_device_list_header_item;
    }

    @Override
    public int getChildLayout(int position) {
        return R.layout.am_device_list_item;
    }

    /**
     * The state lives on the bean, not in expandedPosition; an out-of-range index throws from
     * List.get.
     */
    public boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpand();
    }

    /**
     * Example: with group 0 expanded, expandGroup(2, true) sets group 2's flag, collapses group 0
     * (removing its children and refreshing its header), records 2, then inserts group 2's
     * children. The flag is set before any notification, so getChildrenCount already reports the
     * new count. The earlier group is collapsed with animation even when animate is false, and
     * notifyDataChanged then follows.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        groups.get(groupPosition).setExpand(true);
        // keep a single group expanded at a time
        if (expandedPosition != -1 && expandedPosition != groupPosition) {
            collapseGroup(expandedPosition, true);
        }
        expandedPosition = groupPosition;
        if (animate) {
            notifyChildrenInserted(groupPosition);
            notifyHeaderChanged(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * The flag is cleared before notifying, so the child count is already 0 when the removal is
     * reported.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        groups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
            notifyHeaderChanged(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    @Override
    public void onBindHeaderViewHolder(final GroupedViewHolder holder, int groupPosition) {
        GroupedDeviceListBean deviceGroupedBean = groups.get(groupPosition);
        holder.setText(R.id.tv_community_name, deviceGroupedBean.getHeader());
        if (deviceGroupedBean.isExpand()) {
            holder.setImageResource(R.id.iv_more, R.drawable.merchant_arrow_down);
        } else {
            holder.setImageResource(R.id.iv_more, R.drawable.merchant_arrow_up);
        }
    }

    @Override
    public void onBindFooterViewHolder(GroupedViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(GroupedViewHolder holder, int groupPosition, int childPosition) {
        // getChildren() is non-null here, because getChildrenCount reports 0 children for a null
        // list, so no child position exists.
        final DeviceListBean device = groups.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.tv_device_name, device.getDeviceName());
        // A non-null icon string is loaded as a URI by the drawee view; null falls back to the
        // bundled default drawable.
        if (device.getIcon() != null) {
            SimpleDraweeView deviceIcon = (SimpleDraweeView) holder.getView(R.id.iv_dev_icon);
            deviceIcon.setImageURI(device.getIcon());
        } else {
            holder.setImageResource(R.id.iv_dev_icon, R.drawable.homepage_dev_default_icon);
        }
        int deviceCapabilityTextResId;
        // Codes 1 to 4 each pick a link-type label; any other code, such as 0 or 7, falls back to
        // the label used for 1.
        switch (device.getCommunicationType()) {
            case 1:
                deviceCapabilityTextResId = R.string.am_device_capability_zigbee;
                break;
            case 2:
                deviceCapabilityTextResId = R.string.am_device_capability_wifi;
                break;
            case 3:
                deviceCapabilityTextResId = R.string.am_device_capability_ble;
                break;

            case 4:
                deviceCapabilityTextResId = R.string.am_device_capability_sp;
                break;
            default:
                deviceCapabilityTextResId = R.string.am_device_capability_zigbee;
        }

        // status 3 marks an offline device
        int deviceStatus = device.getDeviceStatus();


        holder.setText(R.id.tv_device_type, deviceCapabilityTextResId);
        // The cast needs the status view's background to be a GradientDrawable; its fill, the text
        // colour and the text all switch on status 3 versus any other value.
        GradientDrawable bg = (GradientDrawable) holder.getView(R.id.tv_device_online_type).getBackground();
        bg.setColor(ContextCompat.getColor(mContext, deviceStatus == 3 ? R.color.color_D8DEE6 : R.color.color_E5F6EF));
        holder.setTextColor(R.id.tv_device_online_type, ContextCompat.getColor(mContext, deviceStatus == 3 ? R.color.color_5E6775 : R.color.color_00A860));
        holder.setText(R.id.tv_device_online_type, deviceStatus == 3 ? R.string.am_device_offline : R.string.am_device_online);

        // Battery shows only for a non-offline device with non-empty electric status text, and
        // then only for status 1 (high icon) or 2 (low icon); for status 0 the text is set but the
        // layout is hidden again.
        if (!TextUtils.isEmpty(device.getElectricStatus()) && deviceStatus != 3) {
            holder.setText(R.id.tv_battery, device.getElectricStatus());
            holder.setVisibility(R.id.ll_battery, View.VISIBLE);
            if (deviceStatus == 1) {
                holder.setBackgroundResource(R.id.iv_battery, R.drawable.merchant_battery_high);
            } else if (deviceStatus == 2) {
                holder.setBackgroundResource(R.id.iv_battery, R.drawable.merchant_battery_low);
            } else {
                holder.setVisibility(R.id.ll_battery, View.GONE);
            }
        } else {
            holder.setVisibility(R.id.ll_battery, View.GONE);
        }

        // Room type 5 is the only value that shows the room-type label.
        if (device.getRoomType() == 5) {
            holder.setVisibility(R.id.tv_room_type, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_room_type, View.GONE);
        }
        // Example: source number A12 and name East give "A12-East"; a null part prints as "null"
        // through %s.
        holder.setText(R.id.tv_room, String.format("%s-%s", device.getRoomSourceNo(), device.getRoomName()));

        ShadowHelper.setShadow(holder.getView(R.id.cv_item), ContextCompat.getColor(mContext, R.color.white), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8), ContextCompat.getColor(mContext, R.color.dev_card_shadow), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_1));
        // A fresh listener replaces the old one on each bind, so a recycled card reports the
        // device it was bound to last. ViewTrackerAgent.onClick runs on every tap, even with no
        // listener set.
        holder.getView(R.id.cv_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(device);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceListBean device);

    }
}
