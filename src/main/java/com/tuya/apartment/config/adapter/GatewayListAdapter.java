/*
 * Shows a list of gateway device beans in a RecyclerView, one inflated row per bean, filling in
 * the name, the room address and a formatted sub-device count. The adapter keeps its own list,
 * which setDevices replaces wholesale before redrawing every row. onBindViewHolder reads that list
 * by position and hands the bean to the holder's bind method. Row taps are reported to the click
 * tracker, then forwarded to the optional listener together with the bean bound to that row.
 */
package com.tuya.apartment.config.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.config.bean.GatewayDeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * Adapter for the gateway list.
 * Displays gateway name, address, and sub-device count in a RecyclerView.
 */
public class GatewayListAdapter extends RecyclerView.Adapter<GatewayListAdapter.GatewayViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(GatewayDeviceBean device);
    }

    private final Context context;
    /**
     * The adapter's own copy of the rows, never null, so getItemCount returns 0 until setDevices
     * supplies data.
     */
    private final List<GatewayDeviceBean> devices;
    /**
     * May stay null; taps are then still tracked but not forwarded anywhere.
     */
    private OnItemClickListener itemClickListener;

    public GatewayListAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clears first and then copies the entries, so a null argument empties the list. Adding to or
     * removing from the caller's list later does not reach the adapter until setDevices runs
     * again.
     */
    public void setDevices(List<GatewayDeviceBean> gatewayList) {
        devices.clear();
        if (gatewayList != null) {
            devices.addAll(gatewayList);
        }
        // A full replacement has no finer change positions, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.merchant_config_gateway_list_item, parent, false);
        return new GatewayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        final GatewayDeviceBean device = devices.get(position);
        holder.bind(context, device);

        // A fresh listener is set on each bind, so a recycled row reports the bean of its current
        // position, captured in the final local above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class GatewayViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView addressView;
        private final TextView countView;
        private final ImageView iconView;

        public GatewayViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_gateway_name);
            addressView = itemView.findViewById(R.id.tv_gateway_address);
            countView = itemView.findViewById(R.id.tv_subdevice_count);
            iconView = itemView.findViewById(R.id.iv_gateway_icon);
        }

        public void bind(Context context, GatewayDeviceBean device) {
            nameView.setText(device.getDeviceName());

            // The string resource is used as a String.format pattern, with the sub-device number
            // as its single argument.
            String countFormat = context.getString(R.string.am_gateway_subdevice_count);
            countView.setText(String.format(countFormat, device.getSubDeviceNum()));

            addressView.setText(device.getRoomAddress());
        }
    }
}
