/*
 * Lists a room's devices in a RecyclerView. setDevices copies the given list into the adapter's
 * own list, treating null as empty, and redraws everything. onBindViewHolder hides the divider on
 * the first row and wires the row click to the listener registered with setOnItemClickListener. It
 * then hands the device to DeviceViewHolder.bind, which fills the icon, name, connection type
 * text, online badge and battery row.
 */
package com.tuya.apartment.house.manager.room.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import androidx.core.content.ContextCompat;

public class ApartmentDevicesAdapter extends RecyclerView.Adapter<ApartmentDevicesAdapter.DeviceViewHolder> {
    private final Context context;
    private List<RoomDeviceInfoBean> devices;
    private OnDevicesItemClickListener itemClickListener;

    public ApartmentDevicesAdapter(Context context) {
        this.context = context;
        devices = new ArrayList<>();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.am_room_detail_devices_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, int position) {
        final RoomDeviceInfoBean bean = devices.get(position);
        holder.divider.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // A click before any listener is set is only tracked. The position is read at
                // click time, so it stays correct after rows move.
                if (itemClickListener == null) return;
                itemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
        holder.bind(bean, context);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * 设备item click监听
     */
    public interface OnDevicesItemClickListener {
        void onItemClick(RoomDeviceInfoBean bean, int position);
    }

    public void setOnItemClickListener(OnDevicesItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The adapter keeps its own list, so later changes to the caller's list do not show until
     * setDevices is called again.
     */
    public void setDevices(List<RoomDeviceInfoBean> devices) {
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once so that bind can refill them every time the holder is
     * recycled.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        View divider;
        SimpleDraweeView icon;
        TextView nameView;
        TextView typeView;
        TextView onlineView;
        LinearLayout batteryLayout;
        ImageView batteryIcon;
        TextView batteryText;

        DeviceViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            icon = itemView.findViewById(R.id.iv_dev_icon);
            nameView = itemView.findViewById(R.id.tv_device_name);
            typeView = itemView.findViewById(R.id.tv_device_type);
            onlineView = itemView.findViewById(R.id.tv_device_online_type);
            batteryLayout = itemView.findViewById(R.id.ll_battery);
            batteryIcon = itemView.findViewById(R.id.iv_battery);
            batteryText = itemView.findViewById(R.id.tv_battery);
        }

        public void bind(RoomDeviceInfoBean bean, Context context) {
            nameView.setText(bean.getDeviceName());

            String deviceIconUrl = bean.getIcon();
            // A null icon URL falls back to the bundled default icon; an empty string is passed to
            // setImageURI as it is.
            if (deviceIconUrl != null) {
                icon.setImageURI(deviceIconUrl);
            } else {
                icon.setImageResource(R.drawable.dev_default_icon);
            }

            // Communication type 1 and any unlisted value show the zigbee text; 2, 3 and 4 map to
            // the wifi, ble and sp texts.
            int capabilityId = R.string.am_device_capability_zigbee;
            switch (bean.getCommunicationType()) {
                case 1:
                    capabilityId = R.string.am_device_capability_zigbee;
                    break;
                case 2:
                    capabilityId = R.string.am_device_capability_wifi;
                    break;
                case 4:
                    capabilityId = R.string.am_device_capability_sp;
                    break;
                case 3:
                    capabilityId = R.string.am_device_capability_ble;
                    break;
            }
            // Device status 3 is the only offline case and every other status gets the online text
            // and colors. The badge background must be a GradientDrawable, because it is recolored
            // in place.
            boolean isOffline = bean.getDeviceStatus() == 3;
            typeView.setText(capabilityId);
            ((GradientDrawable) onlineView.getBackground()).setColor(ContextCompat.getColor(context, isOffline ? R.color.color_D8DEE6 : R.color.color_E5F6EF));
            onlineView.setTextColor(ContextCompat.getColor(context, isOffline ? R.color.color_5E6775 : R.color.color_00A860));
            onlineView.setText(isOffline ? R.string.am_device_offline : R.string.am_device_online);

            String electricStatus = bean.getElectricStatus();
            // The battery row appears only when electricStatus has text and the device is not
            // offline. The icon is then chosen by device status, not by electricStatus: 1 uses the
            // high drawable, 2 the low one, and any other status hides the row again after its
            // text was set.
            if (!TextUtils.isEmpty(electricStatus) && bean.getDeviceStatus() != 3) {
                batteryText.setText(electricStatus);
                batteryLayout.setVisibility(View.VISIBLE);
                if (bean.getDeviceStatus() == 1) {
                    batteryIcon.setBackgroundResource(R.drawable.merchant_battery_high);
                } else if (bean.getDeviceStatus() == 2) {
                    batteryIcon.setBackgroundResource(R.drawable.merchant_battery_low);
                } else {
                    batteryLayout.setVisibility(View.GONE);
                }
            } else {
                batteryLayout.setVisibility(View.GONE);
            }
        }
    }
}
