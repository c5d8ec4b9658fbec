/*
 * Hosts the device-adding entry screen: a view pager whose adapter holds a manual-add page and,
 * unless a resource flag switches scanning off, a search page. onCreate sets the layout, finds the
 * pager and then builds the adapter, so getCurrentFragment and onActivityResult depend on both
 * being set. The screen listens on the SDK event bus from onCreate to onDestroy and finishes on a
 * matching close event. At start it also fetches the FAQ config, but only when none is cached.
 */
package com.tuya.onelock.config.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tuya.onelock.config.fragment.ConfigAllLeftFragment;
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigFragment;
import com.tuya.smart.activator.ui.body.eventbus.event.ActivityCloseEvent;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.CloseEventBean;
import unnamed.R;
import unnamed.TabFragmentAdapter;

/**
 *
 * <pre>
 *     Desc : 配网入口界面
 * </pre>
 *
 */
public class ConfigAllDMSActivity extends BaseActivity implements ActivityCloseEvent {

    /**
     * Found in initViewPager; its current item index selects the fragment in getCurrentFragment.
     */
    public ScrollViewPager viewPager;
    /**
     * Created in initAdapter. Page 0 is always ConfigAllLeftFragment, and page 1 is
     * SearchConfigFragment only when scanning is enabled.
     */
    public TabFragmentAdapter pagerAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the fragment on the visible page, so a page that started a request
        // must still be current when the result arrives.
        Fragment fragment = getCurrentFragment();
        if(fragment != null){
            fragment.onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first and may finish the screen. Afterwards any search page is told to stop
        // searching; with scanning off there is no such page, and the loop does nothing.
        super.onBackPressed();
        if (pagerAdapter == null) {
            return;
        }
        Fragment[] fragmentList = pagerAdapter.getFragments();
        if (fragmentList == null) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if(fragment instanceof SearchConfigFragment){
                ((SearchConfigFragment)fragment).stopSearch();
            }
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.am_activity_config_all_dms);
        TuyaSdk.getEventBus().register(this);
        // Order matters: initViewPager needs the layout set above, and initAdapter needs viewPager
        // to attach the adapter.
        initData();
        initViewPager();
        initAdapter();
        fetchCommonConfig();
    }

    /**
     * fetch and cache the faq config when none is stored yet
     */
    public final void fetchCommonConfig() {
        String faq = PreferencesUtil.getString("common_config_faq");
        // A request is made only when no FAQ value is cached. A failed or empty response leaves
        // the cache empty, so the next onCreate asks again.
        if (TextUtils.isEmpty(faq)) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean result) {
                    if (result == null || TextUtils.isEmpty(result.getFaq())) {
                        return;
                    }
                    PreferencesUtil.set("common_config_faq", result.getFaq());
                }

                // Errors are ignored, and nothing is shown to the user.
                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering close events to
        // this screen once it is destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(CloseEventBean bean) {
        if (null != bean) {
            List<String> events = bean.getPages();
            // TextUtils.equals tolerates a null action. A null page list skips only the page
            // check, so "close_all" still finishes the screen.
            if ((null != events && events.contains("activity_all_dms")) || TextUtils.equals(bean.getAction(), "close_all")) {
                finish();
            }
        }
    }

    /**
     * Shows the parent container of tabLayout, not just the tab strip; hideTabs hides the same
     * container.
     */
    public  void showTabs(){
        ((ViewGroup) tabLayout.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Requires initViewPager and initAdapter to have run, because before that viewPager or
     * pagerAdapter is null.
     */
    public Fragment getCurrentFragment(){
        int index = viewPager.getCurrentItem();
        return pagerAdapter.getFragment(index);
    }

    public  void hideTabs(){
        ((ViewGroup) tabLayout.getParent()).setVisibility(View.GONE);
    }

    public void refreshPage(){
        refresh();
    }

    public final void initAdapter(){
        // with device scanning disabled only the manual add page is shown
        if(getResources().getBoolean(R.bool.app_scan_device_function_close)){
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
                    new String[]{getString(R.string.config_device_hand_add)},
                    new Fragment[]{
                            new ConfigAllLeftFragment(),
                    });
            viewPager.setAdapter(pagerAdapter);
            // The tab bar is still set up but hidden, so the single page shows without tabs, and
            // setTitle names the screen instead.
            setupTabs(viewPager).setVisibility(View.GONE);
            setTitle(getString(R.string.home_add_device));
        }else {
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
                    new String[]{getString(R.string.config_device_hand_add),getString(R.string.auto_discover_device)},
                    new Fragment[]{
                            new ConfigAllLeftFragment(),
                            new SearchConfigFragment()
                    });
            viewPager.setAdapter(pagerAdapter);
            // Two pages with visible tabs; index 1 is the search page that onBackPressed stops.
            setupTabs(viewPager);
        }
    }
    public final void initData(){
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }
    public final void initViewPager() {
        viewPager = findViewById(R.id.viewpager_scroll);
    }
}
