/*
 * Lists an array of strings as tappable rows in a RecyclerView, one row per entry, and reports the
 * tapped row's index to the ItemClick listener set with setListener. Each row gets a content
 * description of a string resource plus "_" and its index, so index 2 ends in "_2". The row at
 * position 0 hides its divider.
 */
package com.tuya.apartment.apartmentmerchantbase.amdialogutils.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;

import unnamed.R;

public class AmTextAdapter extends RecyclerView.Adapter<AmTextAdapter.TextViewHolder> {

    private String[] items;
    private Context mContext;
    private ItemClick itemClick;

    public AmTextAdapter(String[] items, Context mContext) {
        this.items = items;
        this.mContext = mContext;
    }


    public void setListener(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    public interface ItemClick{
        void onItemClick(int position);
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the root's layout_ attributes from the item layout are
        // not applied.
        return new TextViewHolder(View.inflate(mContext, R.layout.am_uipsecs_item_family_dialog_content_text, null));
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int adapterPosition) {
        // Only position 0 changes the divider; other positions leave it as inflated.
        if(adapterPosition == 0){
            holder.mDivider.setVisibility(View.INVISIBLE);
        }
        holder.mtv.setText(items[adapterPosition]);
        holder.mtv.setContentDescription(mContext.getString(R.string.auto_test_dialog_confirm) + "_" + adapterPosition);
        holder.mtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
               if(itemClick != null){
                   // Passes the position captured at bind time; with no listener set, a tap is
                   // only tracked.
                   itemClick.onItemClick(adapterPosition);
               }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView mtv;
        private View mDivider;

        public TextViewHolder(View itemView) {
            super(itemView);
            mtv = (TextView) itemView.findViewById(R.id.tv);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }


}
