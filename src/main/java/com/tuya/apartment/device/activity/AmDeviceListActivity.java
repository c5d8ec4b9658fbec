/*
 * Lists merchant devices grouped by shop. onCreate creates the presenter first, because
 * setupContent hands it to DeviceListManager, and loading needs both. Data moves in two steps:
 * loadShops delivers shops to showShopList, which fills the group adapter and asks for devices of
 * listManager's shop ids. showDeviceList then gives those devices to the adapter under the same
 * shop ids. Pull-to-refresh reruns the shop load, and it is enabled only while the list sits at
 * its header.
 */
package com.tuya.apartment.device.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.device.bean.GroupedDeviceListBean;
import com.tuya.apartment.device.view.IDeviceListView;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.DeviceGroupAdapter;
import unnamed.DeviceListManager;
import unnamed.DeviceListPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.R;

public class AmDeviceListActivity extends BaseActivity implements IDeviceListView {

    private DeviceGroupAdapter groupAdapter;
    private DeviceListManager listManager;
    private DeviceListPresenter devicePresenter;
    private SwipeToLoadLayout swipeLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_am_device_list);
        createPresenter();
        setupContent();
        loadDevices();
    }

    private void setupContent() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
        setTitle(getString(R.string.am_home_page_device));

        listManager = new DeviceListManager(this);
        listManager.setPresenter(devicePresenter);
        groupAdapter = new DeviceGroupAdapter(getSupportFragmentManager());
        listManager.setGroupAdapter(groupAdapter);
        // Must run after listManager exists, because the swipe layout wraps listManager's content
        // view.
        setupSwipeLayout();

        groupAdapter.addScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is enabled only at the header position, so pulling down mid-list scrolls
                // the list instead of reloading.
                if (groupAdapter.isHeaderPosition(listManager.getCurrentPosition())) {
                    swipeLayout.setRefreshEnabled(true);
                } else {
                    swipeLayout.setRefreshEnabled(false);
                }
            }
        });
    }

    private void createPresenter() {
        devicePresenter = new DeviceListPresenter(this, this);
    }

    private void loadDevices() {
        devicePresenter.loadShops();
    }

    private void setupSwipeLayout() {
        swipeLayout = findViewById(R.id.swipe_layout_container);
        // 1 * 1000 gives a 1000 ms delay before the refresh indicator completes.
        swipeLayout.setRefreshCompleteDelayDuration(1 * 1000);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtil.isNetworkAvailable(AmDeviceListActivity.this)) {
                    devicePresenter.loadShops();
                } else {
                    // When offline, the spinner is stopped without sending a request.
                    hideProgress();
                }
            }
        });
        swipeLayout.addView(listManager.getContentView());
        swipeLayout.setTargetView(listManager.getContentView());
    }

    @Override
    public void showProgress() {
        LoadingDialogUtils.showLoading(AmDeviceListActivity.this);
    }

    @Override
    public void hideProgress() {
        // swipeLayout is null until setupSwipeLayout runs, so hideProgress guards against an early
        // call.
        if (null != swipeLayout) {
            swipeLayout.setRefreshing(false);
        }
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void showShopList(List<ShopListBean> shopListBean) {
        // A null or empty shop list shows the empty state and skips the device request.
        if (shopListBean == null || shopListBean.isEmpty()) {
            listManager.setEmpty(true);
        } else {
            listManager.setEmpty(false);
            listManager.setShopCount(shopListBean.size());
            groupAdapter.setShops(shopListBean);
            listManager.refreshGroups();
            // Devices are requested only after the groups are refreshed. showDeviceList reuses
            // getShopIds so devices line up with the same shops.
            devicePresenter.loadDevices(listManager.getShopIds());
        }
    }

    @Override
    public void showDeviceList(List<GroupedDeviceListBean> deviceListBeans) {
        groupAdapter.setDevices(listManager.getShopIds(), deviceListBeans);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listManager != null) {
            listManager.release();
        }
        if (groupAdapter != null) {
            groupAdapter.release();
        }
        if (devicePresenter != null) {
            devicePresenter.onDestroy();
        }
    }

    @Override
    public String getPageName() {
        return "AmDeviceListActivity";
    }
}
