/*
 * Shows a menu of BaseMenuBean entries in a RecyclerView, where each bean's getType picks its row:
 * type 0 inflates a plain divider row, any other type a menu row with title, subtitle and optional
 * extra subtitle. setMenuList replaces the whole list and refreshes every row. Tapping a filled
 * menu row passes its bean to the listener given to the constructor.
 */
package com.tuya.apartment.apartmentmerchantbase.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * 菜单列表适配器
 *
 */
public class ApartmentMenuListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * The adapter's own list; setMenuList copies the caller's entries into it, so the caller's
     * list object is not kept.
     */
    private List<BaseMenuBean> menuList = new ArrayList<>();
    private OnMenuItemClickListener listener;

    public ApartmentMenuListAdapter(Context context, OnMenuItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setMenuList(List<BaseMenuBean> list) {
        // Clearing first makes this a full replace; a null list makes addAll throw
        // NullPointerException.
        menuList.clear();
        menuList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createMenuViewHolder(viewGroup, i);
    }

    /**
     * The type comes from getItemViewType, so 0 gives a DividerViewHolder and anything else a
     * MenuItemViewHolder, which keeps the cast in bindViewHolder valid for type 1.
     */
    public BaseViewHolder createMenuViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new DividerViewHolder(LayoutInflater
                    .from(context).inflate(R.layout.merchant_device_detail_divider_item, viewGroup, false));
        } else {
            return new MenuItemViewHolder(LayoutInflater.from(context).inflate(R.layout.merchant_device_detail_menu_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((BaseViewHolder) viewHolder, i);
    }

    public void bindViewHolder(BaseViewHolder baseViewHolder, int i) {
        // Only type 1 fills the row; divider rows and menu rows of other types stay as inflated.
        if (getItemViewType(i) == 1) {
            final BaseMenuBean item = menuList.get(i);
            MenuItemViewHolder menuVH = (MenuItemViewHolder) baseViewHolder;
            menuVH.titleView.setText(item.getTitle());
            menuVH.subTitleView.setText(item.getSubTitle());
            // Index 2 of the left, top, right, bottom array is the right drawable;
            // setCompoundDrawables reuses its existing bounds.
            Drawable rightDrawable = menuVH.subTitleView.getCompoundDrawables()[2];
            if (item.isShowRightArrow()) {
                menuVH.subTitleView.setCompoundDrawables(null, null, rightDrawable, null);
            } else {
                menuVH.subTitleView.setCompoundDrawables(null, null, null, null);
            }
            // A new listener per bind captures this row's bean, so a recycled row reports the item
            // it now shows.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    listener.onMenuItemClick(item);
                }
            });

            // the extra subtitle, its divider and icon show only when the extra subtitle is set
            if (TextUtils.isEmpty(item.getSubTitleOther())) {
                menuVH.subTitleOtherView.setVisibility(View.GONE);
                menuVH.dividerView.setVisibility(View.GONE);
                menuVH.rotateView.setVisibility(View.GONE);
            } else {
                menuVH.subTitleOtherView.setVisibility(View.VISIBLE);
                menuVH.subTitleOtherView.setText(item.getSubTitleOther());
                menuVH.dividerView.setVisibility(View.VISIBLE);
                menuVH.rotateView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Read per entry, so one bean's type drives both view creation and binding.
     */
    @Override
    public int getItemViewType(int i) {
        return menuList.get(i).getType();
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public class MenuItemViewHolder extends BaseViewHolder {

        ImageView rotateView;
        TextView titleView;
        TextView subTitleView;
        TextView subTitleOtherView;
        View dividerView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            dividerView = itemView.findViewById(R.id.view_title_divider);
            subTitleOtherView = (TextView) itemView.findViewById(R.id.tv_sub_title_other);
            rotateView = (ImageView)itemView.findViewById(R.id.iv_rotate);
        }
    }

    public class DividerViewHolder extends BaseViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(BaseMenuBean item);
    }

}
