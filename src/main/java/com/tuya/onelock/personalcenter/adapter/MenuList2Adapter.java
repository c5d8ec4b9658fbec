/*
 * Feeds a RecyclerView of menu rows from the adapter's own copy of MenuBean items, each row
 * inflated from menu_item_layout and bound by ViewHolder.bindData and then by the adapter's
 * bindSubTitle. A row shows a title, an optional icon, and either a subtitle with an arrow or a
 * switch whose look follows the bean's switch mode. Row clicks go to itemClickListener with the
 * inner IMenuBean, or failing that to item2ClickListener with the whole MenuBean. All holders
 * share one checked-change listener that reads the MenuBean from the switch's tag and passes it to
 * switchListener.
 */
package com.tuya.onelock.personalcenter.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.AppContextHolder;
import unnamed.ViewUtils;

public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {
    public OnItemClickListener itemClickListener;
    public OnItem2ClickListener item2ClickListener;
    public OnSwitchButtonCheckedListener switchListener;
    /**
     * Static so the static nested ViewHolder can read it through getSubTitlePadding(); each
     * constructor call overwrites it for every instance, converting 6dp to pixels against the
     * application context.
     */
    public static int subTitlePadding = 0;
    /**
     * Fallback subtitle color, shared like the padding and taken from list_sub_color of the
     * context given to the latest constructor.
     */
    public static int subColor = 0;
    public Context context;
    public List<MenuBean> menuBeans;
    /**
     * Chooses each row's divider: the single line when true, the regular line when false.
     */
    public boolean editMode = false;

    public MenuList2Adapter(Context context, boolean editable) {
        this.context = context;
        this.editMode = editable;
        subTitlePadding = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6.0f);
        subColor = ContextCompat.getColor(context, R.color.list_sub_color);
        // Starts empty, so no rows appear until setMenuList is called.
        this.menuBeans = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return menuBeans.size();
    }

    public static int getSubColor() {
        return subColor;
    }

    public static int getSubTitlePadding() {
        return subTitlePadding;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item_layout, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.setCheckedListener(checkedChangeListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MenuBean menuBean = menuBeans.get(position);
        final IMenuBean bean = menuBean.getData();
        holder.bindData(menuBean);
        // Runs after bindData, so for rows with a switch its visibility, color and arrow settings
        // on the subtitle replace the ones bindData made.
        bindSubTitle(bean, holder);
        if (editMode) {
            holder.getSingleLineView().setVisibility(View.VISIBLE);
            holder.getLineView().setVisibility(View.GONE);
        } else {
            holder.getSingleLineView().setVisibility(View.GONE);
            holder.getLineView().setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Only one listener fires per click: itemClickListener, which gets the inner
                // IMenuBean, wins over item2ClickListener, which gets the whole MenuBean.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                } else if (item2ClickListener != null) {
                    item2ClickListener.onItemClick(menuBean);
                }
                L.d("MenuList2Adapter","AutoTest："+ holder.itemView.getContentDescription());
            }
        });
    }

    /**
     * Sets subtitle text, color and arrow. An empty subtitle hides the view only when the bean is
     * not clickable; a clickable bean keeps it visible as a bare arrow.
     */
    public final void bindSubTitle(IMenuBean bean, ViewHolder holder) {
        TextView subTitleView = holder.getSubTitleView();
        String subTitle = bean.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.show(subTitleView);
            subTitleView.setText(subTitle);

        } else {
            if (!bean.isClick()) {
                ViewUtils.hide(subTitleView);
            }
        }

        // -1 means no custom color; the theme attribute list_sub_color is looked up instead, and
        // if the theme lacks it getColor returns subColor, the value set by the constructor.
        if (bean.getSubTitleColor() != -1) {
            holder.getSubTitleView().setTextColor(bean.getSubTitleColor());
        } else {
            int subColor = getSubColor();
            int[] attrs = {R.attr.list_sub_color};
            TypedArray ta = AppContextHolder.getContext().obtainStyledAttributes(attrs);
            subColor = ta.getColor(0, subColor);
            ta.recycle();
            holder.getSubTitleView().setTextColor(subColor);
        }

        if (bean.isClick()) {
            ViewUtils.show(subTitleView);
            // With no text the arrow gets no gap; with text it sits subTitlePadding pixels (6dp)
            // away from it.
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setCompoundDrawablePadding(0);
            } else {
                subTitleView.setCompoundDrawablePadding(getSubTitlePadding());
            }
            ViewUtils.setRightDrawable(subTitleView, R.drawable.arrow_more);
        } else {
            // Non-clickable rows drop any arrow a recycled holder still carries.
            ViewUtils.clearDrawables(subTitleView);
        }
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen; null gives an empty list. The whole list is redrawn, not diffed.
     */
    public void setMenuList(List<MenuBean> data) {
        this.menuBeans.clear();
        if (data != null) {
            menuBeans.addAll(data);
        }

        notifyDataSetChanged();
    }

    public void setItem2ClickListener(OnItem2ClickListener item2ClickListener) {
        this.item2ClickListener = item2ClickListener;
    }

    /**
     * Caches one row's views and binds a MenuBean into them; it reads adapter state only through
     * the static getters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subTitleView;
        public final TextView switchSubTitleView;
        public final SwitchButton switchButton;
        public final ImageView iconView;
        public final View itemFrame;
        public final View lineView, singleLineView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemFrame = itemView.findViewById(R.id.fl_item);
            titleView = itemView.findViewById(R.id.menu_list_title);
            subTitleView = itemView.findViewById(R.id.menu_list_sub_title);
            switchButton = itemView.findViewById(R.id.sb_subtitle);
            switchSubTitleView = itemView.findViewById(R.id.sb_subtitle_text);
            iconView = itemView.findViewById(R.id.iv_menu_list_item_image);
            lineView = itemView.findViewById(R.id.view_line);
            singleLineView = itemView.findViewById(R.id.view_single_line);
        }

        public View getSingleLineView() {
            return singleLineView;
        }

        public View getLineView() {
            return lineView;
        }

        public TextView getSubTitleView() {
            return subTitleView;
        }

        /**
         * A zero iconResId, titleSize or titleColor means use the default, and each has an else
         * branch so a recycled row does not keep its last item's values.
         */
        public void bindData(MenuBean menuBean) {
            IMenuBean bean = menuBean.getData();
            titleView.setText(bean.getTitle());
            if (menuBean.getIconResId() != 0) {
                iconView.setImageResource(menuBean.getIconResId());
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            if(menuBean.getTitleSize() != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuBean.getTitleSize());
            } else {
                // titleSize is in pixels; the default ts_16 dimension is already converted to
                // pixels by getDimension.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.getContext().getResources().getDimension(R.dimen.ts_16));
            }

            if(menuBean.getTitleColor() != 0) {
                // titleColor holds a color resource id, unlike the subtitle color, which is a
                // color value.
                titleView.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), menuBean.getTitleColor()));
            } else {
                // Black applies only when the theme has no list_primary_color.
                int primaryColor = Color.BLACK;
                int[] attrs = {R.attr.list_primary_color};
                TypedArray ta = AppContextHolder.getContext().obtainStyledAttributes(attrs);
                primaryColor = ta.getColor(0, primaryColor);
                ta.recycle();
                titleView.setTextColor(primaryColor);
            }

            // The tag carries the MenuBean to the shared checked-change listener; the mode-0
            // branch clears it because the switch is hidden there.
            switchButton.setTag(menuBean);
            // switch modes: 0 = no switch, 17 = locked on, 18 = locked off, 1 = on, other = off
            if (menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
                switchSubTitleView.setVisibility(View.GONE);
                switchButton.setTag(null);
                bindSubTitle(bean, this);
            }  else if (menuBean.getSwitchMode() == 17) {
                subTitleView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setTag(menuBean);
                // The state is set only when it differs from the wanted one, so rebinding leaves a
                // correct switch untouched.
                if (!switchButton.isChecked()) {
                    switchButton.setCheckedImmediately(true);
                }
                // Half alpha and no clicks mark a locked switch the user cannot toggle.
                switchButton.setAlpha(0.5f);
                switchButton.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    switchSubTitleView.setVisibility(View.VISIBLE);
                    switchSubTitleView.setText(menuBean.getSwitchSubTitle());
                }
            }  else if (menuBean.getSwitchMode() == 18) {
                subTitleView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setTag(menuBean);
                if (switchButton.isChecked()) {
                    switchButton.setCheckedImmediately(false);
                }
                switchButton.setAlpha(0.5f);
                switchButton.setClickable(false);
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    switchSubTitleView.setVisibility(View.VISIBLE);
                    switchSubTitleView.setText(menuBean.getSwitchSubTitle());
                }
            } else {
                subTitleView.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setTag(menuBean);
                // Undoes the locked look a recycled holder may carry from mode 17 or 18.
                switchButton.setAlpha(1.0f);
                switchButton.setClickable(true);
                // Example: mode 1 with the switch off turns it on; mode 2 with the switch on turns
                // it off; in every other case nothing changes.
                if (switchButton.isChecked() != (menuBean.getSwitchMode() == 1)) {
                    boolean checked = menuBean.getSwitchMode() == 1;
                    switchButton.setCheckedImmediately(checked);
                }
                if (!TextUtils.isEmpty(menuBean.getSwitchSubTitle())) {
                    switchSubTitleView.setVisibility(View.VISIBLE);
                    switchSubTitleView.setText(menuBean.getSwitchSubTitle());
                }
            }
            // Descriptions are set on every bind so a recycled row does not keep old ones.
            itemFrame.setContentDescription(menuBean.getItemContentDesc());
            subTitleView.setContentDescription(menuBean.getSubTitleContentDesc());
            switchButton.setContentDescription(menuBean.getSwitchBtnContentDesc());
        }

        public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            switchButton.setOnCheckedChangeListener(listener);
        }

        /**
         * Used only for mode-0 rows; its color fallback is the static subColor with no theme
         * lookup. Whatever the text, the view ends visible with the arrow, and an empty subtitle
         * only clears the text and the gap.
         */
        public final void bindSubTitle(IMenuBean bean, ViewHolder holder) {
            TextView subTitleView = holder.getSubTitleView();
            String subTitle = bean.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.show(subTitleView);
                subTitleView.setText(subTitle);

                if (bean.getSubTitleColor() != -1) {
                    subTitleView.setTextColor(bean.getSubTitleColor());
                } else {
                    subTitleView.setTextColor(getSubColor());
                }
            } else {
                ViewUtils.hide(subTitleView);
                subTitleView.setText("");
            }

            ViewUtils.show(subTitleView);
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setCompoundDrawablePadding(0);
            } else {
                subTitleView.setCompoundDrawablePadding(getSubTitlePadding());
            }
            ViewUtils.setRightDrawable(subTitleView, R.drawable.arrow_more);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean data);
    }

    public interface OnSwitchButtonCheckedListener {
        void onSwitchChanged(MenuBean data, boolean isChecked);
    }

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean data);
    }

    public void setSwitchListener(OnSwitchButtonCheckedListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * One instance serves every holder, since onCreateViewHolder attaches it to each; field
     * initialisers run before the constructor body, so it exists before any holder is created.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ViewTrackerAgent.onCheckedChanged(buttonView, isChecked);
            // Changes are still tracked when no switchListener is set; they are just not
            // forwarded.
            if (switchListener != null) {
                MenuBean bean = (MenuBean)buttonView.getTag();
                switchListener.onSwitchChanged(bean, isChecked);
            }
        }
    };
}
