/*
 * Shows gateway devices in a RecyclerView list, one row per GatewayDeviceBean with its name, room
 * address and sub-device count, and passes row taps to an optional listener. onCreateViewHolder
 * inflates a row, and GatewayViewHolder.bind fills it. Each onBindViewHolder call also installs a
 * click handler that captures that row's bean. The device list starts empty and is the public
 * gatewayDevices field, which getItemCount reads.
 */
package com.tuya.onelock.config.adapter;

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

import unnamed.id;
import unnamed.layout;
import unnamed.string;

/**
 * @ClassName GatewayListAdapter
 * @Description 网关列表适配器
 */
public class GatewayListAdapter extends RecyclerView.Adapter<GatewayListAdapter.GatewayViewHolder> {

    /**
     * Created empty in the constructor. Callers fill it directly and must notify the adapter
     * themselves, since nothing here does.
     */
    public List<GatewayDeviceBean> gatewayDevices;
    public OnItemClickListener itemClickListener;
    public Context context;

    public interface OnItemClickListener {
        void onItemClick(GatewayDeviceBean device);
    }

    public GatewayListAdapter(Context context) {
        this.context = context;
        this.gatewayDevices = new ArrayList<>();
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(layout.merchant_config_gateway_list_item, parent, false);
        return new GatewayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int position) {
        // Captured as final so the click handler reports the bean bound at this moment; rebinding
        // the row installs a new handler.
        final GatewayDeviceBean device = gatewayDevices.get(position);
        holder.bind(context, device);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is tracked first. The listener is read at tap time, so with none set the
                // tap is only tracked.
                ViewTrackerAgent.onClick(v);
                if (itemClickListener != null)
                    itemClickListener.onItemClick(device);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gatewayDevices.size();
    }

    /**
     * The handlers read this field when tapped, so a listener set later also applies to rows that
     * are already bound.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class GatewayViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView addressView;
        public final TextView subDeviceCountView;

        public GatewayViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across every bind.
            nameView = (TextView) itemView.findViewById(id.tv_gateway_name);
            addressView = (TextView) itemView.findViewById(id.tv_gateway_address);
            subDeviceCountView = (TextView) itemView.findViewById(id.tv_subdevice_count);
            ImageView iconView = (ImageView) itemView.findViewById(id.iv_gateway_icon);
        }

        public void bind(Context context, GatewayDeviceBean device) {
            nameView.setText(device.getDeviceName());
            // The string resource is a format template, and subDeviceNum is its only argument.
            subDeviceCountView.setText(String.format(context.getString(string.am_gateway_subdevice_count), device.getSubDeviceNum()));
            addressView.setText(device.getRoomAddress());
        }
    }
}
