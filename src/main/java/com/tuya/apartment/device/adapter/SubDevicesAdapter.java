/*
 * Shows a list of room devices as cards in a plain RecyclerView. setData replaces the adapter's
 * own list and refreshes every row; onCreateViewHolder inflates one item layout whatever the view
 * type, and onBindViewHolder casts the holder back and passes it to bindDeviceViewHolder. That
 * method wires the tap and lets DeviceViewHolder.bindData fill the views the holder looked up
 * once. A tap reports the device and its current adapter position to the
 * OnDevicesItemClickListener.
 */
package com.tuya.apartment.device.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.ShadowHelper;

public class SubDevicesAdapter extends RecyclerView.Adapter {
    /**
     * Created empty in the constructor and afterwards only cleared and refilled by setData, so
     * getItemCount never sees null.
     */
    private List<RoomDeviceInfoBean> devices;
    private final Context context;
    private OnDevicesItemClickListener itemClickListener;

    public SubDevicesAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    /**
     * viewType is ignored: every row uses the same item layout, inflated without attaching to the
     * parent so RecyclerView can add it itself.
     */
    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.am_gateway_subdevices_item, parent, false);
        return new DeviceViewHolder(view);
    }

    public void bindDeviceViewHolder(final DeviceViewHolder holder, int position) {
        final RoomDeviceInfoBean device = devices.get(position);

        // The listener captures this bind's device but asks the holder for its position at tap
        // time, which can differ from position after items shift and is RecyclerView.NO_POSITION
        // once the row has left the adapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (itemClickListener == null) {
                    return;
                }
                itemClickListener.onItemClick(device, holder.getAdapterPosition());
            }
        });

        holder.bindData(device, context);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setOnItemClickListener(OnDevicesItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Unlike GroupedDeviceListAdapter.setData, a null list here clears the rows rather than
     * keeping the old ones; otherwise the caller's elements are copied into the adapter's own
     * list.
     */
    public void setData(List<RoomDeviceInfoBean> data) {
        this.devices.clear();
        if (data != null) {
            this.devices.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DeviceViewHolder instances.
        bindDeviceViewHolder((DeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    /**
     * Looks up the card's child views once, so rebinding a recycled row skips repeated
     * findViewById calls.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView deviceIcon;
        TextView deviceName;
        TextView deviceType;
        TextView onlineType;
        LinearLayout batteryLayout;
        ImageView batteryIcon;
        TextView batteryText;
        CardView cardView;

        DeviceViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_item);
            deviceIcon = itemView.findViewById(R.id.iv_dev_icon);
            deviceName = itemView.findViewById(R.id.tv_device_name);
            deviceType = itemView.findViewById(R.id.tv_device_type);
            onlineType = itemView.findViewById(R.id.tv_device_online_type);
            batteryLayout = itemView.findViewById(R.id.ll_battery);
            batteryIcon = itemView.findViewById(R.id.iv_battery);
            batteryText = itemView.findViewById(R.id.tv_battery);
        }

        /**
         * Applies the same rules as the grouped list's child binding, without the room fields or
         * click wiring, so a change to one set of display rules has a twin in the other.
         */
        public void bindData(RoomDeviceInfoBean device, Context context) {
            deviceName.setText(device.getDeviceName());
            if (device.getIcon() != null) {
                deviceIcon.setImageURI(device.getIcon());
            } else {
                deviceIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            }

            int deviceCapabilityTextResId;
            // Codes 1 to 4 choose a label; anything else reuses the label of code 1.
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


            deviceType.setText(deviceCapabilityTextResId);
            // Requires a GradientDrawable background on the status view; offline status 3 gets the
            // first fill and text colour pair, every other status the second.
            GradientDrawable bg = (GradientDrawable) onlineType.getBackground();
            bg.setColor(ContextCompat.getColor(context, deviceStatus == 3 ? R.color.color_D8DEE6 : R.color.color_E5F6EF));
            onlineType.setTextColor(ContextCompat.getColor(context, deviceStatus == 3 ? R.color.color_5E6775 : R.color.color_00A860));
            onlineType.setText(deviceStatus == 3 ? R.string.am_device_offline : R.string.am_device_online);

            // Example: status 2 with text "40%" shows the low-battery icon; status 0 with the same
            // text sets it but hides the layout; status 3 always hides it.
            if (!TextUtils.isEmpty(device.getElectricStatus()) && deviceStatus != 3) {
                batteryText.setText(device.getElectricStatus());
                batteryLayout.setVisibility(View.VISIBLE);
                if (deviceStatus == 1) {
                    batteryIcon.setBackgroundResource(R.drawable.merchant_battery_high);
                } else if (deviceStatus == 2) {
                    batteryIcon.setBackgroundResource(R.drawable.merchant_battery_low);
                } else {
                    batteryLayout.setVisibility(View.GONE);
                }
            } else {
                batteryLayout.setVisibility(View.GONE);
            }

            // The shadow is set again on every bind with fixed colour and dimension resources, the
            // same call the grouped list makes for each child card.
            ShadowHelper.setShadow(cardView, ContextCompat.getColor(context, R.color.white), context.getResources().getDimensionPixelOffset(R.dimen.dp_8), ContextCompat.getColor(context, R.color.dev_card_shadow), context.getResources().getDimensionPixelOffset(R.dimen.dp_8), context.getResources().getDimensionPixelOffset(R.dimen.dp_0), context.getResources().getDimensionPixelOffset(R.dimen.dp_1));
        }
    }

    public interface OnDevicesItemClickListener {
        void onItemClick(RoomDeviceInfoBean device, int position);
    }
}
