/*
 * Lists the sub-devices associated with one merchant device in a home. onCreate sets up views,
 * then the adapter, then loads, so the load callback can hand data to an adapter that already
 * exists. loadSubDevices reads the device and home ids from the intent, shows a loading dialog,
 * and fetches room devices through GatewayRepository. On success it switches between the empty
 * view and the list and passes the result to the adapter; on error it shows the message. Tapping
 * an item opens MerchantDeviceDetailActivity with that device's id and the same home id.
 */
package com.tuya.apartment.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.device.adapter.SubDevicesAdapter;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.GatewayRepository;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.RecyclerViewUtils;
import unnamed.ToastUtils;

public class SubDeviceListActivity extends BaseActivity implements SubDevicesAdapter.OnDevicesItemClickListener {

    private RelativeLayout emptyView;
    private RecyclerView deviceList;
    private SubDevicesAdapter adapter;
    /**
     * Both ids come from the launching intent. homeId is reused in onItemClick.
     */
    private String merchantDeviceId;
    private String homeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_activity_sub_device_list);
        initViews();
        setupAdapter();
        loadSubDevices();
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.am_associate_subdevice));
        deviceList = (RecyclerView) findViewById(R.id.rv_sub_device);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    private void setupAdapter() {
        adapter = new SubDevicesAdapter(this);
        adapter.setOnItemClickListener(this);
        RecyclerViewUtils.setup(deviceList);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);
    }

    private void loadSubDevices() {
        if (getIntent() != null) {
            // If the intent is null, both ids stay null and are still passed to the request.
            merchantDeviceId = getIntent().getStringExtra("merchant_device_id");
            homeId = getIntent().getStringExtra("merchant_home_id");
        }
        LoadingDialogUtils.showLoading(SubDeviceListActivity.this);
        GatewayRepository.getInstance().getRoomDevices(homeId, merchantDeviceId, new ITuyaResultCallback<ArrayList<RoomDeviceInfoBean>>() {

            @Override
            public void onSuccess(ArrayList<RoomDeviceInfoBean> result) {
                handleDevices(result);
            }

            public void handleDevices(ArrayList<RoomDeviceInfoBean> result) {
                LoadingDialogUtils.dismissLoading();
                // A null or zero-size result shows the empty view and hides the list.
                if (result != null && result.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    deviceList.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    deviceList.setVisibility(View.GONE);
                }
                // The adapter receives the result in both branches.
                adapter.setData(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogUtils.dismissLoading();
                // On error the loading dialog is dismissed and the message is shown as a toast.
                ToastUtils.showToast(SubDeviceListActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(RoomDeviceInfoBean roomDeviceInfoBean, int deviceType) {
        Intent intent = new Intent(this, MerchantDeviceDetailActivity.class);
        intent.putExtra("merchant_device_id", roomDeviceInfoBean.getDeviceId());
        // The home id is forwarded, so the detail screen works in the same home as this list.
        intent.putExtra("merchant_home_id", homeId);
        ActivityNavigator.startActivityWithTransition(this, intent, 0, false);
    }

    @Override
    public String getPageName() {
        return "SubDeviceListActivity";
    }
}
