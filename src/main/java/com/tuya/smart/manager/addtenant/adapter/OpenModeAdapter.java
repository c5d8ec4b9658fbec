/*
 * An adapter that shows unlock modes as cards, copying each incoming list into its own list and
 * redrawing everything on each update. Each bind restyles the card, sets the icon and title, maps
 * the bean's pwdStatus to a state label and colour, and shows a door-card subtitle for one
 * password type. The mode value set by setItemsWithMode, together with the status, decides whether
 * the trailing arrow is shown. Clicks report the holder's position at click time to an optional
 * listener.
 */
package com.tuya.smart.manager.addtenant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.manager.bean.OpenModeBean;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import unnamed.R;
import unnamed.CardStyleUtils;

public class OpenModeAdapter extends RecyclerView.Adapter {
    /**
     * Contents are copied from the lists passed in, so the caller's later changes to those lists
     * do not show until setItems or setItemsWithMode is called again.
     */
    private List<OpenModeBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private AdapterClicklisenter clickListener;
    /**
     * Stays 0 until setItemsWithMode sets it; a value of 3 hides the trailing arrow on every row.
     */
    private int mode;

    public OpenModeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context=context;
    }

    public interface AdapterClicklisenter {
        void onItemClick(int position);
    }

    public void setClickListener(AdapterClicklisenter clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Leaves mode as it was; passing null makes addAll throw after the old items have been
     * cleared.
     */
    public void setItems(List<OpenModeBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemsWithMode(List<OpenModeBean> list, int mode) {
        this.mode = mode;
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public OpenModeAdapter.OpenModeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new OpenModeAdapter.OpenModeViewHolder(inflater.inflate(R.layout.am_open_door_mode_item, parent, false));
    }

    public void bindItem(final OpenModeAdapter.OpenModeViewHolder holder, final int position) {
        if (items == null) {
            return;
        }
        // The card style is applied on every bind, so each recycled card gets the same background,
        // corner, shadow and offset values again.
        CardStyleUtils.setCardStyle(holder.cardView, ContextCompat.getColor(context, R.color.white), context.getResources().getDimensionPixelOffset(R.dimen.dp_8)
                , ContextCompat.getColor(context, R.color.dev_card_shadow),context.getResources().getDimensionPixelOffset(R.dimen.dp_4)
                ,context.getResources().getDimensionPixelOffset(R.dimen.dp_0),context.getResources().getDimensionPixelOffset(R.dimen.dp_1));
        OpenModeBean bean = items.get(position);
        holder.bind(bean,mode);
        holder.iconView.setImageResource(bean.getIcon());
        holder.titleView.setText(bean.getTitle());
        // Only password type 7 with a non-empty door card name gets a subtitle, wrapped in
        // parentheses, so a name "Lobby" shows as "(Lobby)"; every other row hides it so a
        // recycled row does not keep an old subtitle.
        if (bean.getPwdType() == 7 && !TextUtils.isEmpty(bean.getDoorCardName())) {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(String.format("(%s)",bean.getDoorCardName()));
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }
        holder.itemView.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (clickListener != null) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it stays right after items move; it can be RecyclerView.NO_POSITION
                    // (-1) if the row is gone.
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    static class OpenModeViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView iconView;
        private TextView stateView;
        private TextView titleView;
        private TextView subTitleView;
        private ImageView moreIconView;
        public OpenModeViewHolder(View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.cv_open_item);
            iconView = itemView.findViewById(R.id.iv_open_icon);
            stateView = itemView.findViewById(R.id.tv_open_state);
            titleView = itemView.findViewById(R.id.tv_open_title);
            subTitleView = itemView.findViewById(R.id.tv_open_sub_title);
            moreIconView = itemView.findViewById(R.id.iv_right_more);
        }



        public void bind(OpenModeBean bean, int mode) {
            int status = bean.getPwdStatus();
            boolean isEnable = bean.isPwdEnable();
            // A disabled password shows the card at half opacity and disables the card view, while
            // the click listener stays on itemView.
            if (isEnable) {
                cardView.setAlpha(1.0f);
                cardView.setEnabled(true);
            } else {
                cardView.setAlpha(0.5f);
                cardView.setEnabled(false);
            }
            // This sets the arrow from the mode first; status 1 below can still hide it whatever
            // the mode is.
            if (mode == 3) {
                moreIconView.setVisibility(View.GONE);
            } else {
                moreIconView.setVisibility(View.VISIBLE);
            }
            int stateTitleId;
            int stateColorId;
            // Status 2 maps to set, 3 to authorization failed and 1 to updating; any other value,
            // 0 included, falls to not set.
            switch (status) {
                case 2:
                    //已设置
                    stateTitleId = R.string.am_set;
                    stateColorId = R.color.color_5E6775;
                    break;
                case 3:
                    //授权失败
                    stateTitleId = R.string.am_pwd_auth_status_failure;
                    stateColorId = R.color.color_FF4444;
                    break;
                case 1:
                    //更新中
                    stateTitleId = R.string.am_pwd_auth_status_updating;
                    stateColorId = R.color.color_2671E6;
                    // An updating row never shows the arrow, even when mode is not 3.
                    moreIconView.setVisibility(View.GONE);
                    break;
                default:
                    //未设置
                    stateTitleId = R.string.am_not_set;
                    stateColorId = R.color.color_9EA8B7;
            }
            stateView.setText(stateTitleId);
            // The colour is resolved through titleView's context, since the holder keeps no
            // Context of its own.
            stateView.setTextColor(ContextCompat.getColor(titleView.getContext(), stateColorId));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OpenModeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

}
