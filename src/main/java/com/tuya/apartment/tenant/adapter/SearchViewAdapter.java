/*
 * Binds TenantAuthBean items into card rows that show an initial tag, the name with an optional
 * keyword highlight, a check-in count and a colored status label. It reads the list given to its
 * constructor by reference, so the owner changes that list and then calls notifyDataSetChanged.
 * setKeyword and setShowTag change how later binds look. Row clicks go to the
 * ListOnItemClickListener registered through setItemClickListener.
 */
package com.tuya.apartment.tenant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.TenantAuthBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardStyleUtils;
import androidx.core.content.ContextCompat;
import unnamed.R;
import unnamed.RecordStatus;
import unnamed.StringUtils;

/**
 * <p>
 *  搜索适配器
 * </P>
 */
public class SearchViewAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Replaced by the constructor argument, so this empty list is not read after construction.
     */
    private List<TenantAuthBean> tenants = new ArrayList<>();
    /**
     * A null or empty keyword means no highlight.
     */
    private String keyword;

    private SearchViewAdapter.ListOnItemClickListener itemClickListener;
    private boolean showTag = true;

    public SearchViewAdapter(Context context, List<TenantAuthBean> list) {
        this.context = context;
        this.tenants = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TenantViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Every row is rebound so the highlight follows the new keyword.
        notifyDataSetChanged();
    }

    public void setShowTag(boolean showTag) {
        // No rebind is triggered, so the change shows only as rows are bound again.
        this.showTag = showTag;
    }

    public TenantViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View view =LayoutInflater.from(context).inflate(R.layout.am_tenant_list_item_layout, parent, false);
        return new TenantViewHolder(view);
    }

    public void bindItem(TenantViewHolder viewHolder, int position) {
        final TenantAuthBean item = tenants.get(position);
        // showTag sets the default visibility, and an empty name then hides the tag regardless.
        viewHolder.tagView.setVisibility(showTag ? View.VISIBLE : View.GONE);

        //tag显示
        if (TextUtils.isEmpty(item.getName())) {
            viewHolder.tagView.setVisibility(View.GONE);
        } else {
            // The tag is the first character of the trimmed name, e.g. " Lin" gives "L".
            viewHolder.tagView.setText(String.valueOf(item.getName().trim().charAt(0)));
        }

        //默认颜色
        int four = position % 4;
        // Tag backgrounds cycle through four shapes by position, e.g. position 5 gives 5 % 4 = 1
        // and the second shape.
        if (four == 0) {
            viewHolder.tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.merchant_shape_shop_first));
        } else if (four == 1) {
            viewHolder.tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.merchant_shape_shop_second));
        } else if (four == 2) {
            viewHolder.tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.merchant_shape_shop_third));
        } else {
            viewHolder.tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.merchant_shape_shop_four));
        }

        // Plain text is used when there is no keyword or no name, when the keyword contains a
        // special character, or when the name lacks the keyword's first character.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(item.getName())
                || item.getName().indexOf(keyword.charAt(0)) == -1
                || StringUtils.containsSpecialChar(keyword)) {
            viewHolder.nameView.setText(item.getName());
        } else {
            SpannableString nameSp = new SpannableString(item.getName());
            // The highlight starts at the first occurrence of the keyword's first character and
            // spans the keyword's length, clipped to the name: name "Chen" with keyword "hex"
            // gives begin 1 and end 4, and with keyword "henry" gives end 6, clipped to 4.
            int begin = item.getName().indexOf(keyword.charAt(0));
            int end = begin + keyword.length();
            if (end > item.getName().length()) {
                end = item.getName().length();
            }

            // SPAN_INCLUSIVE_EXCLUSIVE colors from begin up to, but not including, end.
            nameSp.setSpan(new ForegroundColorSpan(Color.parseColor("#2673E4")), begin, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.nameView.setText(nameSp);
        }

        viewHolder.checkInCountView.setText(String.format(context.getString
                (R.string.am_tenant_checkin_count), item.getAuthNum()));

        //状态
        int recordStatus = item.getRecordStatus();
        // The label's background is cast to GradientDrawable, so the item layout must give
        // tv_status a shape background.
        GradientDrawable checkInDrawable = (GradientDrawable) viewHolder.statusView.getBackground();
        // Made visible first, because a recycled row may have been hidden by the unknown-status
        // branch.
        viewHolder.statusView.setVisibility(View.VISIBLE);
        if (recordStatus == RecordStatus.NORMAL.getStatus()) {
            viewHolder.statusView.setText(R.string.am_checked_in);
            checkInDrawable.setColor(ContextCompat.getColor(context, R.color.color_E5F6EF));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_00A860));
        } else if (recordStatus == RecordStatus.BEFORE.getStatus()) {//待入住
            viewHolder.statusView.setText(R.string.am_not_check_in);
            checkInDrawable.setColor(ContextCompat.getColor(context, R.color.color_E5F2FF));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_2673E4));
        } else if (recordStatus == RecordStatus.DELETE.getStatus()) {//已退房
            viewHolder.statusView.setText(R.string.am_checkout_status);
            checkInDrawable.setColor(ContextCompat.getColor(context, R.color.color_f5f6f8));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        } else if (recordStatus == RecordStatus.OVERDUE.getStatus()) {
            viewHolder.statusView.setText(R.string.am_check_out_overdue);
            checkInDrawable.setColor(ContextCompat.getColor(context, R.color.color_fff1ed));
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_FF4444));
        } else {
            // Any status other than these four hides the label.
            viewHolder.statusView.setVisibility(View.GONE);
        }

        // The listener is read at bind time, so one set later applies only to rows bound
        // afterwards.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    itemClickListener.onItemClick(item);
                }
            });
        }
        // The card style is reapplied on every bind.
        applyCardStyle(viewHolder.cardView);
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return tenants.size();
    }

    /**
     * Caches the row's views, which are looked up once per inflated row.
     */
    static class TenantViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameView;
        TextView checkInCountView;
        TextView statusView;
        TextView tagView;

        public TenantViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_tenant);
            nameView = itemView.findViewById(R.id.tv_tenant_name);
            checkInCountView = itemView.findViewById(R.id.tv_check_in_count);
            statusView = itemView.findViewById(R.id.tv_status);
            tagView = itemView.findViewById(R.id.tv_tenant_tag);
        }
    }

    /**
     * Gives each card a white background, a shadow color and fixed dp sizes read from resources.
     */
    private void applyCardStyle(CardView cardView) {
        //设置cardview样式
        CardStyleUtils.setCardStyle(cardView,
                ContextCompat.getColor(context, R.color.white),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_8),
                ContextCompat.getColor(context, R.color.dev_card_shadow),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_6),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_0),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_1));
    }

    public void setItemClickListener(ListOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface ListOnItemClickListener {
        void onItemClick(TenantAuthBean item);
    }
}
