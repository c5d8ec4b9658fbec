/*
 * Device detail screen with delete and reset buttons and a menu list. MerchantDevicePresenter does
 * the work: it fills the menu through showMenuBeans and handles button clicks, menu clicks,
 * activity results and permission results forwarded from here. initViews runs before
 * createPresenter, so menuAdapter already exists when the presenter is built.
 */
package com.tuya.apartment.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.base.adapter.ApartmentMenuListAdapter;
import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;
import com.tuya.apartment.device.view.IDeviceDetailView;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.MerchantDevicePresenter;
import unnamed.R;

public class MerchantDeviceDetailActivity extends BaseActivity implements View.OnClickListener, ApartmentMenuListAdapter.OnMenuItemClickListener, IDeviceDetailView {

    /**
     * The two button views route to the presenter's resetDevice and deleteDevice in onClick.
     */
    private TextView resetDeviceView;
    private TextView deleteDeviceView;
    private ApartmentMenuListAdapter menuAdapter;
    private RecyclerView menuList;

    private MerchantDevicePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        initViews();
        createPresenter();
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.am_device_detail_title));
        deleteDeviceView = (TextView) findViewById(R.id.tv_delete_device);
        deleteDeviceView.setOnClickListener(this);
        resetDeviceView = (TextView) findViewById(R.id.tv_reset_device);
        resetDeviceView.setOnClickListener(this);

        menuList = findViewById(R.id.rlv_menu);
        menuList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The activity is passed as the click listener, and onMenuItemClick hands each tapped bean
        // to the presenter.
        menuAdapter = new ApartmentMenuListAdapter(this, this);
        menuList.setAdapter(menuAdapter);
    }

    private void createPresenter() {
        presenter = new MerchantDevicePresenter(this, this);
    }

    @Override
    public void showMenuBeans(List<BaseMenuBean> list) {
        menuAdapter.setMenuList(list);
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_delete_device) {
            // The activity only forwards the click. What deleting or resetting does is decided in
            // the presenter.
            presenter.deleteDevice();
        } else if (viewId == R.id.tv_reset_device) {
            presenter.resetDevice();
        }
    }

    @Override
    public void onMenuItemClick(BaseMenuBean baseMenuBean) {
        presenter.onMenuItemClick(baseMenuBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the presenter. Cancelled or failed results are dropped
        // here.
        if (resultCode == Activity.RESULT_OK) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded only once the presenter exists.
        if (presenter != null) {
            presenter.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String getPageName() {
        return "MerchantDeviceDetailActivity";
    }
}
