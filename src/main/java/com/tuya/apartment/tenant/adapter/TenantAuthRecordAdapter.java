/*
 * Binds TenantAuthRecordBean items into card rows showing the tenant name, a colored status label,
 * the shop, the room and the date range. Like the tenant adapter, it keeps the caller's list by
 * reference, so the owning screen changes that list and calls notifyDataSetChanged. Cards for room
 * type 5 or with an INVALID status are dimmed and disabled. The other cards forward taps to the
 * OnItemClickListener set through setItemClickListener.
 */
package com.tuya.apartment.tenant.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthRecordBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardStyleUtils;
import androidx.core.content.ContextCompat;
import unnamed.DateUtils;
import unnamed.R;
import unnamed.RecordStatus;

/**
 * <p>
 * 入住记录适配器
 * </P>
 */
public class TenantAuthRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TenantAuthRecordBean> records = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    public TenantAuthRecordAdapter(Context context, List<TenantAuthRecordBean> list) {
        this.context = context;
        // Keeps the caller's list itself, replacing the empty list from the field initializer.
        this.records = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        // Read when a card is tapped, so it may be set before or after rows are bound.
        this.itemClickListener = itemClickListener;
    }

    public RecordViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View view =LayoutInflater.from(context).inflate(R.layout.am_auth_record_list_item_layout, parent, false);
        return new RecordViewHolder(view);
    }

    public void bindItem(RecordViewHolder viewHolder, int position) {
        // Position indexes the shared list, which must not change without a notify call.
        final TenantAuthRecordBean record = records.get(position);

        viewHolder.nameView.setText(record.getName());

        int status = record.getRecordStatus();
        // The status background must be a shape drawable, because it is cast to GradientDrawable.
        GradientDrawable checkInDrawable = (GradientDrawable) viewHolder.statusView.getBackground();
        // Shown again on each bind, since a recycled row may still carry the hidden state from an
        // unknown status.
        viewHolder.statusView.setVisibility(View.VISIBLE);
        if (status == RecordStatus.NORMAL.getStatus()) {
            viewHolder.statusView.setText(R.string.am_checked_in);
            checkInDrawable.setColor(ContextCompat.getColor(context, R.color.color_E5F6EF));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_00A860));
        } else if (status == RecordStatus.BEFORE.getStatus()) {//待入住
            viewHolder.statusView.setText(R.string.am_not_check_in);
            checkInDrawable.setColor(ContextCompat.getColor(context, R.color.color_E5F2FF));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_2673E4));
        } else if (status == RecordStatus.DELETE.getStatus()) {//已退房
            viewHolder.statusView.setText(R.string.am_checkout_status);
            checkInDrawable.setColor(ContextCompat.getColor(context, R.color.color_f5f6f8));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        } else if (status == RecordStatus.OVERDUE.getStatus()) {
            viewHolder.statusView.setText(R.string.am_check_out_overdue);
            checkInDrawable.setColor(ContextCompat.getColor(context, R.color.color_fff1ed));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_FF4444));
        } else {
            // Any other status value hides the label.
            viewHolder.statusView.setVisibility(View.GONE);
        }

        //门店名称
        if (TextUtils.isEmpty(record.getShopName())) {
            // A full-width colon joins the label and the value, and a missing shop prints "- -" as
            // the value.
            viewHolder.shopNameView.setText(String.format("%s：%s",
                    context.getString(R.string.am_shop_belong), "- -"));
        } else {
            viewHolder.shopNameView.setVisibility(View.VISIBLE);
            viewHolder.shopNameView.setText(String.format("%s：%s",
                    context.getString(R.string.am_shop_belong), record.getShopName()));
        }

        //房间信息
        if (TextUtils.isEmpty(record.getBlock()) || TextUtils.isEmpty(record.getRoomSourceNo())
                || TextUtils.isEmpty(record.getRoomName())) {
            // Used when any of the block, source number or room name is empty.
            viewHolder.roomNameView.setText("- -");
        } else {
            viewHolder.roomLayout.setVisibility(View.VISIBLE);
            // Block and source number are joined directly, then the room name follows " - ": block
            // "A", number "101" and name "Suite" give "A101 - Suite".
            viewHolder.roomNameView.setText(String.format("%s%s - %s",
                    record.getBlock(), record.getRoomSourceNo(), record.getRoomName()));
        }

        // Both ends of the stay are formatted as year.month.day and joined by a hyphen.
        String start = DateUtils.format(record.getStartTime(), "yyyy.MM.dd");
        String end = DateUtils.format(record.getEndTime(), "yyyy.MM.dd");
        viewHolder.dateView.setText(String.format("%s-%s", start, end));

        applyCardStyle(viewHolder.cardView);

        //透明度
        if (record.getRoomType() != 5 && status != RecordStatus.INVALID.getStatus()) {
            // Both branches set alpha and enabled state, so a recycled card never keeps the look
            // of a previous row.
            viewHolder.cardView.setAlpha(1f);
            viewHolder.cardView.setEnabled(true);
        } else {
            viewHolder.cardView.setAlpha(0.5f);
            // A disabled view does not perform clicks, so these cards do not reach the listener
            // below.
            viewHolder.cardView.setEnabled(false);
        }

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Checked at tap time, so taps made before a listener is set are dropped.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(record);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return records.size();
    }

    /**
     * Caches the row's views, which are looked up once per inflated row.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameView;
        TextView dateView;
        TextView statusView;
        TextView shopNameView;
        TextView roomNameView;
        LinearLayout roomLayout;

        public RecordViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_item);
            nameView = itemView.findViewById(R.id.tv_tenant_name);
            dateView = itemView.findViewById(R.id.tv_date);
            statusView = itemView.findViewById(R.id.tv_status);
            shopNameView = itemView.findViewById(R.id.tv_shop_name);
            roomNameView = itemView.findViewById(R.id.tv_room_name);
            roomLayout = itemView.findViewById(R.id.ll_room);
        }
    }

    /**
     * 设置cardview样式
     */
    private void applyCardStyle(CardView cardView) {
        // Uses a white card with a shadow color and fixed dp sizes taken from resources, and is
        // reapplied on every bind.
        CardStyleUtils.setCardStyle(cardView,
                ContextCompat.getColor(context, R.color.white),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_8),
                ContextCompat.getColor(context, R.color.dev_card_shadow),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_1));
    }

    /**
     * Receives the record of the tapped card.
     */
    public interface OnItemClickListener {
        void onItemClick(TenantAuthRecordBean record);
    }
}
