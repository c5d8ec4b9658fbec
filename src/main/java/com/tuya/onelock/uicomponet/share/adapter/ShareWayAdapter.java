/*
 * Shows share targets in a RecyclerView and reports which one was tapped. The constructor copies
 * the given ShareItemBean list into the adapter's own items list. onCreateViewHolder inflates one
 * cell layout, and onBindViewHolder hands the item at that position to ViewHolder.bind. Binding
 * picks a background tint from the night-mode flag, sets the label and logo from resource ids, and
 * sets a click handler that passes the item's ShareType to the listener given at construction. All
 * holders read the public items and clickListener fields, so changes to them show on the next bind
 * or click.
 */
package com.tuya.onelock.uicomponet.share.adapter;

import unnamed.R;

import androidx.core.content.ContextCompat;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.uicomponet.share.bean.ShareItemBean;
import com.tuya.onelock.uicomponet.share.bean.ShareType;

import java.util.ArrayList;

import unnamed.ColorUtils;

public class ShareWayAdapter extends RecyclerView.Adapter<ShareWayAdapter.ViewHolder> {
    /**
     * Starts empty with room for 6 entries and holds the adapter's own list, so later adds or
     * removes on the caller's list are not seen here.
     */
    public ArrayList<ShareItemBean> items = new ArrayList<>(6);
    public OnShareItemClickListener clickListener;

    public interface OnShareItemClickListener {
        void onItemClick(ShareType type);
    }


    /**
     * The list must be non-null because addAll reads it. clickListener may be null, and then taps
     * only reach the tracker.
     */
    public ShareWayAdapter(ArrayList<ShareItemBean> list, OnShareItemClickListener clickListener) {
        if (!items.isEmpty())
            items.clear();
        items.addAll(list);
        this.clickListener = clickListener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShareItemBean item = items.get(position);
        holder.bind(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_share_way_list_item, parent, false);
        return new ViewHolder(view);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView logoView;
        public TextView nameView;
        public ImageView backgroundView;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.iv_share_logo);
            nameView = itemView.findViewById(R.id.tv_share_name);
            backgroundView = itemView.findViewById(R.id.iv_bg);
        }

        public void bind(final ShareItemBean item) {
            // Night mode is read from the item view's current configuration on every bind, so
            // cells bound after a theme switch get the new colours.
            final boolean isDarkMode = (itemView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            // Dark mode gives white at 10% alpha and light mode gives black at 5% alpha.
            final int bgColor = isDarkMode ? ColorUtils.INSTANCE.withAlpha(Color.WHITE, 0.1f) : ColorUtils.INSTANCE.withAlpha(Color.BLACK, 0.05f);
            if (Build.VERSION.SDK_INT >= 21) {
                backgroundView.setBackgroundTintList(ColorStateList.valueOf(bgColor));
            } else {
                // Tint lists need API 21, so older devices lower the image alpha instead: 25 of
                // 255 is about 10% and 12 of 255 is about 5%, matching the tints above.
                backgroundView.setImageAlpha(isDarkMode ? 25 : 12);
            }
            nameView.setText(item.getStringId());
            Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), item.getDrawableId());
            logoView.setBackground(drawable);
            // Only items flagged followByTheme get the themed title colour on their logo, and only
            // where background tint lists exist.
            if (item.isFollowByTheme() && Build.VERSION.SDK_INT >= 21) {
                logoView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(),
                        R.color.family_themed_dialog_title_color)));
            }
            // A new listener is set on every bind, so a recycled holder reports the type of the
            // item it now shows. The tracker sees the click first, then the listener if one is
            // set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewTrackerAgent.onClick(view);
                    if (clickListener != null)
                        clickListener.onItemClick(item.getType());
                }
            });
        }
    }
}
