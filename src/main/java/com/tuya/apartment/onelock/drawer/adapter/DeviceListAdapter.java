package com.tuya.apartment.onelock.drawer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class DeviceListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. setDevices copies into it, so later changes to the caller's list
     * do not appear until setDevices is called again.
     */
    private List<SimpleDeviceBean> devices = new ArrayList<>();

    private ListOnItemClickListener itemClickListener;

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDeviceViewHolder((DeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one row type exists, so viewType is ignored.
        return createDeviceViewHolder(parent, viewType);
    }

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setDevices(List<SimpleDeviceBean> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_one_lock_device_list, parent, false);
        DeviceViewHolder viewHolder = new DeviceViewHolder(view);
        return viewHolder;
    }

    public void bindDeviceViewHolder(DeviceViewHolder holder, int position) {
        SimpleDeviceBean device = devices.get(position);
        if (device != null) {
            holder.nameText.setText(device.getName());
            holder.iconView.setImageURI(device.getIconUrl());
        }
        // This is read on every bind, so a changed selection shows on rows only after they are
        // rebound, for example after setDevices.
        String currentDeviceId = PreferencesUtil.getString("local_current_device_id");
        // TextUtils.equals treats two nulls as equal. Both branches set a color because recycled
        // holders keep the color from their previous row.
        if (TextUtils.equals(currentDeviceId, device.getDeviceId())) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_2673E4));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_222529));
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. With a null listener, the click is only tracked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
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

    public void setItemClickListener(ListOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ListOnItemClickListener {

        void onItemClick(SimpleDeviceBean device);

    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        SimpleDraweeView iconView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_device_name);
            iconView = itemView.findViewById(R.id.iv_device_icon);
        }

    }

}
