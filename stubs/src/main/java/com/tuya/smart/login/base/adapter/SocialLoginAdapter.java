/* Stand-in for the SDK's list of social log-ins: one icon button a third-party log-in. */
package com.tuya.smart.login.base.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.base.bean.SocialItemBean;

import java.util.List;

public class SocialLoginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(SocialItemBean item, int position);
    }

    private final Context context;
    private final List<SocialItemBean> items;
    private OnItemClickListener listener;

    public SocialLoginAdapter(Context context, List<SocialItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ImageView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SocialItemBean item = items.get(position);
        ImageView icon = (ImageView) holder.itemView;
        icon.setImageResource(item.getIcon());
        icon.setContentDescription(item.getContentDes());
        icon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
