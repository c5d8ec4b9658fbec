/*
 * Finishes a configuration success screen by binding the selected devices on the server and
 * closing the activity. The custom presenter picks the path: with a non-empty home id in
 * DeviceCacheManager, it keeps the non-mesh devices from DeviceListCache and sets
 * useSubDeviceFlow; otherwise the parent's success handling runs. onContinue relies on that
 * earlier choice. It either uploads those devices as sub-device nodes and binds only after the
 * upload succeeds, or it binds directly. A successful bind posts the success event, clears the
 * config cache, notifies the device service and returns RESULT_OK.
 */
package com.tuya.apartment.config.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.onelock.config.bean.BleSubDeviceNodeBean;
import com.tuya.smart.activator.bind.success.mvp.contract.BindSuccessContract;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindSuccessPresenter;
import unnamed.BleSubDeviceHelper;
import unnamed.ConfigCacheUtils;
import unnamed.ConfigSuccessEvent;
import unnamed.DeviceCacheManager;
import unnamed.DeviceListCache;
import unnamed.ServiceManager;
import unnamed.ToastUtils;
import unnamed.TrackerUtils;

/**
 * Extension of BindDeviceSuccessFragment with Merchant-specific customization.
 *
 * <p>Binds the configured devices through {@link DeviceCacheManager} and
 * uploads BLE sub-devices first when a home id is set.</p>
 */
public class MerchantBleBindDeviceSuccessFragment extends BindDeviceSuccessFragment {

    private BleSubDeviceHelper bleSubDeviceHelper;
    /**
     * Set only in handleSuccess, when a home id is present. It decides whether onContinue()
     * uploads sub-devices before binding.
     */
    private boolean useSubDeviceFlow = false;
    /**
     * Starts empty and is replaced in handleSuccess; uploadSubDevices builds its nodes only from
     * this list.
     */
    private List<DeviceBean> selectedDevices = new ArrayList<>();

    // ==================== Lifecycle ====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so uploadSubDevices depends on onCreate having run first.
        bleSubDeviceHelper = new BleSubDeviceHelper();
    }

    @Override
    public void initViews(View view) {
        // Use default UI from BindDeviceSuccessFragment
        super.initViews(view);
    }

    /**
     * When a home id is set, collects the non-mesh devices for the sub-device flow.
     */
    @Override
    public BindSuccessPresenter createPresenter(Context context, BindSuccessContract.View view) {
        return new BindSuccessPresenter(context, view) {
            @Override
            public void handleSuccess() {
                // TextUtils.isEmpty also treats null as empty, so a missing id falls through to
                // the parent's handling and leaves useSubDeviceFlow false.
                String homeId = DeviceCacheManager.getInstance().getHomeId();
                if (!TextUtils.isEmpty(homeId)) {
                    useSubDeviceFlow = true;
                    selectedDevices = new ArrayList<>();
                    for (DeviceBean d : DeviceListCache.getInstance().getDevices()) {
                        // BLE mesh devices are left out; for example, three cached devices with
                        // one mesh device give two entries.
                        if (!d.isBleMesh()) {
                            selectedDevices.add(d);
                        }
                    }
                    // Reports the filtered list together with the cached config id instead of the
                    // parent's result.
                    notifySuccess(selectedDevices, DeviceListCache.getInstance().getConfigId());
                } else {
                    super.handleSuccess();
                }
            }
        };
    }

    /**
     * Binds the configured devices, or closes right away when there are none.
     */
    @Override
    public void onContinue() {
        // A null or empty selection still posts the success event and clears the cache, but makes
        // no server call.
        if (bindData.getSelectedIds() == null || bindData.getSelectedIds().isEmpty()) {
            TuyaSdk.getEventBus().post(new ConfigSuccessEvent());
            ConfigCacheUtils.clear();
            finishActivity();
            return;
        }

        if (useSubDeviceFlow) {
            uploadSubDevices();
        } else {
            bindDevices();
        }
    }

    // ==================== Sub-device upload ====================

    private void uploadSubDevices() {
        List<BleSubDeviceNodeBean> nodes = new ArrayList<>();
        for (DeviceBean device : selectedDevices) {
            BleSubDeviceNodeBean node = new BleSubDeviceNodeBean();
            node.setDevId(device.getDevId());
            node.setUuid(device.getUuid());
            nodes.add(node);
        }

        String homeId = DeviceCacheManager.getInstance().getHomeId();
        // Binding starts only from onSuccess. On failure a toast shows the apiName argument,
        // nothing is bound and the screen stays open.
        bleSubDeviceHelper.bindSubDevices(homeId, nodes, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String apiName) {
                showError(bizResponse, (String) o, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String apiName) {
                proceedToBind(bizResponse, (String) o, apiName);
            }

            public void showError(BusinessResponse bizResponse, String data, String apiName) {
                ToastUtils.showToast(activity, apiName);
            }

            public void proceedToBind(BusinessResponse bizResponse, String data, String apiName) {
                bindDevices();
            }
        });
    }

    // ==================== Bind devices via DeviceCacheManager ====================

    private void bindDevices() {
        // Binds bindData's selected ids, not selectedDevices. On success finishWithResult closes
        // the screen; on failure the screen stays open.
        DeviceCacheManager.getInstance().bindDevices(
                getActivity(),
                bindData.getSelectedIds(),
                new Business.ResultListener() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Object o, String apiName) {
                        // The toast shows the response's own error message, not the apiName
                        // argument.
                        ToastUtils.showToast(activity, bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Object o, String apiName) {
                        finishWithResult();
                    }
                });
    }

    private void finishWithResult() {
        // The order is: event, close_all tracking, cache clear, service notification, activity
        // result, then finish.
        TuyaSdk.getEventBus().post(new ConfigSuccessEvent());
        TrackerUtils.track("close_all");
        ConfigCacheUtils.clear();
        AbsDeviceService service = (AbsDeviceService)
                ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        // The service is looked up by class name and may be absent. The devices are then not
        // reported, but the screen still closes.
        if (service != null && bindData.getSelectedIds() != null && bindData.getSelectedIds().size() > 0) {
            service.onDevicesAdded(bindData.getSelectedIds(), false);
        }
        Intent finishIntent = new Intent();
        // When the fragment is detached, no result is set, yet finishActivity is still called.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, finishIntent);
        }
        finishActivity();
    }
}
