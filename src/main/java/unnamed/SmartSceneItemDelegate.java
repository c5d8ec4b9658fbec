/*
 * Renders smart-scene entries in a scene RecyclerView. isSupported claims only items that are a
 * SmartSceneBean reporting isSmartScene. createViewHolder inflates the item layout and hands the
 * delegate's listener to the new holder. bindViewHolder runs the base binding and then
 * SmartSceneViewHolder.bind, which fills the views from the bean. bind also stores the bean as the
 * tag of each clickable view, so the holder's single click listener can recover the bean from
 * whichever view was tapped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.scene.api.bean.SceneIcon;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.scene.widget.StatusImageView;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;
import java.util.Locale;

public class SmartSceneItemDelegate extends BaseSceneDelegate {


    /**
     * Looks up every child view once, in the constructor, so bind only sets data. The listener it
     * keeps is the target of all click callbacks from this row.
     */
    public static class SmartSceneViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sceneBg;
        public View colorView;
        public View gradientView;
        public ImageView moreIcon;
        public ImageView addIcon;
        public TextView titleView;
        public TextView actionCountView;
        public ImageView switchIcon;
        public AnimCardView itemLayout;

        public StatusImageView deviceIcon1;
        public StatusImageView deviceIcon2;
        public StatusImageView deviceIcon3;
        public StatusImageView deviceIcon4;

        public OnCreateByTemplateItemListener listener;

        public SmartSceneViewHolder(View itemView, OnCreateByTemplateItemListener listener) {
            super(itemView);
            this.listener = listener;

            sceneBg = itemView.findViewById(R.id.scene_bg);
            colorView = itemView.findViewById(R.id.view_color);
            gradientView = itemView.findViewById(R.id.view_gradient);
            moreIcon = itemView.findViewById(R.id.iv_more);
            addIcon = itemView.findViewById(R.id.iv_recomand_add);
            titleView = itemView.findViewById(R.id.tv_title);
            actionCountView = itemView.findViewById(R.id.tv_action_num);
            switchIcon = itemView.findViewById(R.id.iv_switch);
            itemLayout = itemView.findViewById(R.id.itemLay);

            deviceIcon1 = itemView.findViewById(R.id.siv_dev_1);
            deviceIcon2 = itemView.findViewById(R.id.siv_dev_2);
            deviceIcon3 = itemView.findViewById(R.id.siv_dev_3);
            deviceIcon4 = itemView.findViewById(R.id.siv_dev_4);

        }

        public void bind(Context context, int position, SmartSceneBean bindingData) {
            // These tags are what clickListener casts back to SmartSceneBean. They are reset on
            // every bind, so a recycled holder reports the bean of its current row.
            itemLayout.setTag(bindingData);
            moreIcon.setTag(bindingData);
            addIcon.setTag(bindingData);
            // An empty background leaves sceneBg with whatever image it already holds.
            if (!TextUtils.isEmpty(bindingData.getBackground())) {
                Uri backgroundUri = Uri.parse(bindingData.getBackground());
                sceneBg.setImageURI(backgroundUri);
            }

            // The cover colour is stored without its '#', so "FF0000" becomes "#FF0000". An empty
            // value falls back to this default. Color.parseColor throws IllegalArgumentException
            // for text it cannot parse.
            String coverColor = "#" + "63A993";
            if (!TextUtils.isEmpty(bindingData.getCoverColor())) {
                coverColor = "#" + bindingData.getCoverColor();
            }
            colorView.setBackgroundColor(Color.parseColor(coverColor));
            // The gradient runs from the cover colour on the left to the transparent colour
            // resource on the right, so the solid colour fades into the background image.
            int[] colors = new int[]{Color.parseColor(coverColor), context.getResources().getColor(R.color.transparent)};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors); // set the direction
            gradientView.setBackground(gd);
            // Recommended scenes hide the switch and swap the more icon for the add icon. Other
            // scenes show the switch and the more icon.
            if (bindingData.isRecommended()) {
                switchIcon.setVisibility(View.GONE);
            } else {
                switchIcon.setVisibility(View.VISIBLE);
            }
            if (bindingData.isRecommended()) {
                moreIcon.setVisibility(View.GONE);
                addIcon.setVisibility(View.VISIBLE);
            } else {
                addIcon.setVisibility(View.GONE);
                moreIcon.setVisibility(View.VISIBLE);
            }
            titleView.setText(bindingData.getName());
            // The action count comes from SceneActionCounter.count and is formatted into the
            // string resource using the default locale.
            String actionsNumText = String.format(Locale.getDefault(),
                    context.getString(R.string.ty_scene_action_count),
                    SceneActionCounter.count(bindingData.getActions()));
            actionCountView.setText(actionsNumText);
            if (bindingData.isEnabled()) {
                switchIcon.setImageResource(R.drawable.scene_switch_on);
            } else {
                switchIcon.setImageResource(R.drawable.scene_switch_off);
            }

            StatusImageView[] deviceIcons = new StatusImageView[]{deviceIcon1, deviceIcon2, deviceIcon3, deviceIcon4};
            bindDeviceIcons(deviceIcons, bindingData);

            // Items with invalid conditions are dimmed and not clickable
            boolean containsNull = SceneConditionHelper.hasInvalidConditions(bindingData.getConditions());
            // A row is dimmed to 0.6 alpha and made unclickable only when it has invalid
            // conditions and the account is not foreign. A foreign account keeps the row at full
            // alpha and clickable even with invalid conditions.
            itemView.setAlpha(containsNull && !CountryUtils2.isForeignAccount() ? 0.6f : 1f);
            itemLayout.setClickable(!containsNull || CountryUtils2.isForeignAccount());
            moreIcon.setClickable(!containsNull || CountryUtils2.isForeignAccount());
            addIcon.setClickable(!containsNull || CountryUtils2.isForeignAccount());
            switchIcon.setClickable(!containsNull || CountryUtils2.isForeignAccount());

            // All three views share one listener, which tells them apart by view id.
            ViewClickUtils.setClickListener(itemLayout, clickListener);
            ViewClickUtils.setClickListener(moreIcon, clickListener);
            ViewClickUtils.setClickListener(addIcon, clickListener);
        }

        /**
         * Fills the four icon slots in order from getSceneIcons and hides the slots that have no
         * icon. For example, two icons leave slots 0 and 1 visible and slots 2 and 3 GONE, and
         * more than four icons show just the first four. An "arrow" icon gets background style 0,
         * CENTER scaling and no status badge. Any other icon gets style 1, FIT_CENTER scaling and
         * a removal badge that is visible when getIsRemoved is true. Every shown slot loads the
         * icon's URL and uses its local resource as the failure image.
         */
        public final void bindDeviceIcons(StatusImageView[] deviceIcons, SmartSceneBean bindingData) {
            List<SceneIcon> validImageIcons = SceneConditionHelper.getSceneIcons(bindingData);

            for (int i = 0; i < deviceIcons.length; i++) {
                if (i < validImageIcons.size()) {
                    deviceIcons[i].setVisibility(View.VISIBLE);
                    SceneIcon sceneIcon = validImageIcons.get(i);
                    if (TextUtils.equals(sceneIcon.getType(), "arrow")) {
                        deviceIcons[i].setBackgroundStyle(0);
                        deviceIcons[i].setMainImageScaleType(ScalingUtils.ScaleType.CENTER);
                        deviceIcons[i].setStatusVisible(false);
                    } else {
                        deviceIcons[i].setBackgroundStyle(1);
                        deviceIcons[i].setMainImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                        deviceIcons[i].setStatusIcon(R.drawable.scene_device_remove_status_icon);
                        deviceIcons[i].setStatusVisible(sceneIcon.getIsRemoved());
                    }
                    deviceIcons[i].setMainImage(sceneIcon.getUrl());
                    deviceIcons[i].setFailureMainImage(sceneIcon.getLocalResId());
                } else {
                    deviceIcons[i].setVisibility(View.GONE);
                }
            }
        }

        /**
         * Reports the click to the tracker first. A tap on the row calls onItemClick with 0 and
         * the tagged bean, and a tap on the more or add icon calls onMoreClick. When the listener
         * is null, the click is tracked and nothing else happens.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                if (v.getId() == itemLayout.getId()) {
                    if (listener != null) {
                        listener.onItemClick(0, (SmartSceneBean) v.getTag());
                    }
                } else if (v.getId() == moreIcon.getId() || v.getId() == addIcon.getId()) {    // more
                    if (listener != null) {
                        listener.onMoreClick((SmartSceneBean) v.getTag());
                    }
                }
            }
        };


    }

    /**
     * This listener is passed into every holder this delegate creates.
     */
    public OnCreateByTemplateItemListener listener;

    public SmartSceneItemDelegate(Context context, LayoutInflater layoutInflater, OnCreateByTemplateItemListener listener) {
        super(context, layoutInflater);
        this.listener = listener;
    }

    @Override
    public boolean isSupported(List<ISceneUIItem> items, int position) {
        return items.get(position) instanceof SmartSceneBean
                && ((SmartSceneBean) items.get(position)).isSmartScene();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot set to false gives the layout parameters of the parent while
        // leaving RecyclerView to attach the view itself.
        return new SmartSceneViewHolder(
                inflater.inflate(R.layout.scene_list_smart_item, parent, false), listener);
    }

    @Override
    public void bindViewHolder(List<ISceneUIItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // The base binding runs first. The casts that follow rely on isSupported having routed
        // only smart-scene beans to this delegate.
        super.bindViewHolder(items, position, holder, payloads);
        SmartSceneViewHolder sceneViewHolder = (SmartSceneViewHolder) holder;
        sceneViewHolder.bind(context, position, (SmartSceneBean) items.get(position));
    }
}
