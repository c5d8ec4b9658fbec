/*
 * Supplies the home-page tab of the merchant tab bar. It builds the tab's view through
 * TabUiFactory, creates the MerchantHomePageFragment shown for that tab, and sets a blue status
 * bar when the tab is selected. getFragment keeps only a weak reference to the fragment it
 * creates, and onTabSelected later uses that reference to reach the hosting activity, so
 * getFragment has to run first. Each getTabView call replaces the static tabUi reference with a
 * newly created tab UI.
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
import com.tuya.smart.manager.homepage.MerchantHomePageFragment;

import java.lang.ref.WeakReference;

import unnamed.DensityUtils;
import unnamed.SystemBarUtils;
import unnamed.R;
import unnamed.TabUiFactory;

public class HomeTabGetter extends BaseTabWidget {

    private WeakReference<Fragment> fragmentRef;

    /**
     * Static, so it always holds the tab UI from the most recent getTabView call; being weak, it
     * does not keep that UI alive after the tab bar drops it.
     */
    public static WeakReference<ITabItemUi> tabUi;

    @Override
    public View getTabView(Context context) {
        tabUi = new WeakReference<>(TabUiFactory.getInstance().createTabItemUi(context));
        // This local holds the UI strongly for the rest of the method, so the later tabUi.get()
        // calls here cannot return null.
        ITabItemUi iTabItemUi = tabUi.get();
        iTabItemUi.setTitle(context.getString(R.string.am_home_page));
        iTabItemUi.setIconDrawables(ContextCompat.getDrawable(context, R.drawable.merchant_tab_homepage_normal),
                ContextCompat.getDrawable(context, R.drawable.merchant_tab_homepage_select));
        iTabItemUi.setTitleColors(Color.parseColor("#9EA8B7"),
                Color.parseColor("#222529"));
        View view = tabUi.get().getContentView();
        ImageView imageView = tabUi.get().getIconView();
        // The icon is 22 by 22 dp, centred, with a 5 dp bottom margin; DensityUtils.dp2px converts
        // each value to pixels for this context.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 22.0F), DensityUtils.dp2px(context, 22.0F));
        params.gravity = Gravity.CENTER;
        params.bottomMargin = DensityUtils.dp2px(context, 5.0F);
        imageView.setLayoutParams(params);
        view.setContentDescription(context.getString(R.string.auto_test_me_more));
        return view;
    }

    @Override
    public Fragment getFragment() {
        MerchantHomePageFragment fragment = MerchantHomePageFragment.newInstance();
        fragmentRef = new WeakReference<Fragment>(fragment);
        return fragment;
    }

    @Override
    public void onTabSelected() {
        // fragmentRef is set only by getFragment, so that call must come first; a fragment that
        // has been collected, or one not attached to an activity, makes this method a no-op.
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        SystemBarUtils.setStatusBarColor(activity, Color.parseColor("#2671E6"), true, false);
    }


}
