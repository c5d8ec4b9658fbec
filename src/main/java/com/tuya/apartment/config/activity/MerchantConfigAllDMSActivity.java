/*
 * Hosts the merchant add-device screen as a pager of tabs: a manual-add tab always, plus an
 * auto-discovery search tab unless a boolean resource turns scanning off. The activity is
 * registered on the SDK event bus from onCreate to onDestroy. It treats matching close events like
 * a back press, which also stops any running search. Activity results are handed to the visible
 * tab, and result code 211002 is passed up to the caller before finishing. On start it fetches the
 * common FAQ text and caches it in preferences if none is stored yet.
 */
package com.tuya.apartment.config.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.apartment.config.fragment.MerchantConfigAllLeftFragment;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.deviceconfig.base.eventbus.event.ActivityCloseEvent;
import com.tuya.smart.deviceconfig.searchv2.SearchConfigFragment;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import java.util.List;

import unnamed.AppResources;
import unnamed.BaseActivity;
import unnamed.EventMessage;
import unnamed.TabFragmentAdapter;

/**
 * DMS 添加设备 Activity入口.
 */

public class MerchantConfigAllDMSActivity extends BaseActivity implements ActivityCloseEvent {

    private ScrollViewPager mSvScrollViewPager;
    /**
     * Despite its name, this is the pager adapter holding the one or two tab fragments.
     * onBackPressed and getCurrentFragment read it again later.
     */
    private TabFragmentAdapter onLevelAmendedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.am_activity_config_all_dms);
        TuyaSdk.getEventBus().register(this);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        initFragment();
        loadCommonConfigFaq();
    }

    /**
     * The network is hit only while the preference is empty. Once a non-empty FAQ is stored, later
     * launches skip the request. Errors are ignored, so the next launch simply tries again.
     */
    private void loadCommonConfigFaq() {
        if (TextUtils.isEmpty(PreferencesUtil.getString("common_config_faq"))) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean bean) {
                    if (bean != null && !TextUtils.isEmpty(bean.getFaq())) {
                        PreferencesUtil.set("common_config_faq", bean.getFaq());
                    }
                }

                @Override
                public void onError(String code, String error) {

                }
            });
        }
    }


    private void initView() {
        mSvScrollViewPager = findViewById(AppResources.id.viewpager_scroll);
    }

    private void initFragment() {
        // With scanning switched off there is a single tab. The tab strip is hidden and the title
        // is set directly, since there is nothing to switch between.
        if (getResources().getBoolean(AppResources.bool.app_scan_device_function_close)) {
            onLevelAmendedListener = new TabFragmentAdapter(getSupportFragmentManager(),
                    new String[]{getString(AppResources.string.config_device_hand_add)},
                    new Fragment[]{new MerchantConfigAllLeftFragment()});
            mSvScrollViewPager.setAdapter(onLevelAmendedListener);
            setPagerTabShow(mSvScrollViewPager).setVisibility(View.GONE);
            setTitle(getString(AppResources.string.home_add_device));

        } else {
            onLevelAmendedListener = new TabFragmentAdapter(getSupportFragmentManager(), new String[]{
                    getString(AppResources.string.config_device_hand_add), getString(AppResources.string.auto_discover_device)},
                    new Fragment[]{new MerchantConfigAllLeftFragment(), new SearchConfigFragment()});
            mSvScrollViewPager.setAdapter(onLevelAmendedListener);
            setPagerTabShow(mSvScrollViewPager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first. Then every SearchConfigFragment in the adapter is told
        // to stop searching, so a scan does not keep running after the screen closes.
        super.onBackPressed();
        if (onLevelAmendedListener != null) {
            Fragment[] fragments = onLevelAmendedListener.getFragments();
            if (null == fragments)
                return;

            for (int i = 0, length = fragments.length; i < length; i++) {
                Fragment fragment = fragments[i];
                if (fragment instanceof SearchConfigFragment) {
                    SearchConfigFragment searchDevicesFragment = (SearchConfigFragment) fragment;
                    searchDevicesFragment.stopSearch();
                }
            }
        }
    }

    /**
     * Uses the pager's current index as the adapter position. For example, index 1 is the search
     * tab when both tabs exist. initFragment must have run first.
     */
    public Fragment getCurrentFragment() {
        int curItem = mSvScrollViewPager.getCurrentItem();
        return onLevelAmendedListener.getFragmentAt(curItem);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded by hand so the visible tab also sees results for activities
        // started through this activity.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        // Result code 211002 is copied to this activity's result before finishing, so each screen
        // in a chain that checks it closes in turn.
        if (211002 == resultCode) {
            setResult(211002);
            finish();
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        if (event != null) {
            List<String> positions = event.getTargets();
            // Closes when the event targets "activity_all_dms" or carries the "close_all" action.
            // A null target list can match only through the action.
            if ((positions != null && positions.contains("activity_all_dms")) ||
                    TextUtils.equals(event.getAction(), "close_all")) {
                onBackPressed();
            }
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

}
