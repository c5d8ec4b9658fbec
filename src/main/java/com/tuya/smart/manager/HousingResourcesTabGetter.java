/*
 * Supplies the housing-resources tab of the merchant tab bar. It builds the tab's title, icons and
 * colours through TabUiFactory, creates the HousingResourcesFragment, makes the status bar
 * transparent when the tab is selected, and posts a refresh event on the SDK event bus when the
 * tab is tapped. getFragment keeps only a weak reference to the fragment, and onTabSelected uses
 * it to find the hosting activity, so getFragment must run before onTabSelected. Each getTabView
 * call replaces the static tabUi reference.
 */
package com.tuya.smart.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.manager.houseresources.HousingResourcesFragment;
import com.tuya.smart.sdk.TuyaSdk;

import java.lang.ref.WeakReference;

import unnamed.DensityUtils;
import unnamed.HousingResourceTabRefreshBean;
import unnamed.SystemBarUtils;
import unnamed.R;
import unnamed.TabUiFactory;

public class HousingResourcesTabGetter extends BaseTabWidget {

    private WeakReference<Fragment> fragmentRef;

    /**
     * Static, so it holds the tab UI from the latest getTabView call; the weak reference does not
     * keep that UI alive.
     */
    public static WeakReference<ITabItemUi> tabUi;

    @Override
    public View getTabView(Context context) {
        tabUi = new WeakReference<>(TabUiFactory.getInstance().createTabItemUi(context));
        // While this local is in scope the UI stays strongly reachable, so the tabUi.get() calls
        // below cannot return null.
        ITabItemUi iTabItemUi = tabUi.get();
        iTabItemUi.setTitle(context.getString(R.string.am_house_resource_tab_title));
        iTabItemUi.setIconDrawables(ContextCompat.getDrawable(context, R.drawable.merchant_tab_housing_normal),
                ContextCompat.getDrawable(context, R.drawable.merchant_tab_housing_select));
        iTabItemUi.setTitleColors(Color.parseColor("#9EA8B7"),
                Color.parseColor("#222529"));
        View view = tabUi.get().getContentView();
        ImageView imageView = tabUi.get().getIconView();
        // The icon is sized to 22 by 22 dp, centred, with a 5 dp bottom margin, each value
        // converted to pixels by DensityUtils.dp2px. Unlike the other two tabs, this one sets no
        // content description.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 22.0F), DensityUtils.dp2px(context, 22.0F));
        params.gravity = Gravity.CENTER;
        params.bottomMargin = DensityUtils.dp2px(context, 5.0F);
        imageView.setLayoutParams(params);
        return view;
    }

    @Override
    public Fragment getFragment() {
        HousingResourcesFragment fragment = HousingResourcesFragment.newInstance();
        fragmentRef = new WeakReference<Fragment>(fragment);
        return fragment;
    }

    @Override
    public void onTabSelected() {
        // fragmentRef is assigned only in getFragment; once the fragment has been collected or
        // detached from its activity, selecting the tab changes nothing.
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        SystemBarUtils.setStatusBarColor(activity, Color.TRANSPARENT, true, true);
    }

    @Override
    public boolean onTabClick(View tabView) {
        // Posts a HousingResourceTabRefreshBean on every click of this tab, including repeated
        // clicks.
        TuyaSdk.getEventBus().post(new HousingResourceTabRefreshBean());
        return false;
    }

}
