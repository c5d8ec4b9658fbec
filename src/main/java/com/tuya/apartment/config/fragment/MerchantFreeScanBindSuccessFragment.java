/*
 * Completes a scan-and-bind success screen. onContinue gathers device ids from the result rows,
 * builds a result intent with the config type, config id, mesh id and id list, and picks one of
 * two server calls. In the stored one-lock mode, the ids are added as sub-devices under the id
 * from DataCacheUtil.getGid through GatewayRepository; otherwise DeviceCacheManager binds them.
 * Both paths show a loading dialog that their callbacks dismiss. On success each path clears the
 * config cache, logs close_all and finishes. When a bound device is BLE mesh, a mesh scan route
 * opens first and the finish waits two seconds on the handler made in createPresenter.
 */
package com.tuya.apartment.config.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean;
import com.tuya.smart.activator.bind.success.mvp.contract.BindSuccessContract;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindSuccessPresenter;
import unnamed.ConfigCacheUtils;
import unnamed.ConfigSuccessEvent;
import unnamed.DataCacheUtil;
import unnamed.DeviceCacheManager;
import unnamed.DeviceListCache;
import unnamed.GatewayRepository;
import unnamed.LoadingDialogUtils;
import unnamed.RouteManager;
import unnamed.ServiceManager;
import unnamed.ToastUtils;
import unnamed.TrackerUtils;

/**
 * Extension of BindDeviceSuccessFragment with Merchant-specific customization.
 *
 * <p>Binds the devices found by the free scan and, when BLE mesh devices
 * are among them, starts a mesh scan before closing.</p>
 */
public class MerchantFreeScanBindSuccessFragment extends BindDeviceSuccessFragment {

    /**
     * Created in createPresenter; the delayed finish in bindDevicesAndFinish posts to it, so
     * createPresenter must have run before then.
     */
    private Handler handler;

    @Override
    public BindSuccessPresenter createPresenter(Context context, BindSuccessContract.View view) {
        handler = new Handler();
        // Builds the presenter from activity and this; the context and view arguments are not
        // used.
        return new BindSuccessPresenter(activity, this);
    }

    // ==================== Lifecycle ====================

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header row is shown after the parent's own view setup.
        showHeaderRow();
    }

    // ==================== Bind flow override ====================

    /**
     * Binds the configured devices, or closes right away when there are none.
     */
    @Override
    public void onContinue() {
        Intent intent = activity.getIntent();
        // With no intent, these defaults stay: -1 and an empty id.
        int configType = -1;
        String configId = "";
        if (intent != null) {
            configType = activity.getIntent().getIntExtra("configType", -1);
            // getStringExtra returns null when the extra is absent, so configId can end up null.
            configId = activity.getIntent().getStringExtra("configId");
        }

        // Config type 3 clears the device list cache before anything is bound.
        if (configType == 3) {
            DeviceListCache.getInstance().clear();
        }

        List<DevConfigFacadeBean> list = bindData.getRows();
        // Null or empty rows close the screen with no result set and no server call.
        if (list == null || list.isEmpty()) {
            // No devices to bind — close immediately
            finishActivity();
            return;
        }

        // When the fragment is detached, nothing is bound and the screen stays open.
        if (getActivity() != null) {
            final Intent finishIntent = new Intent();
            finishIntent.putExtra("devType", configType);
            finishIntent.putExtra("configId", configId);

            DeviceBean deviceBean = null;
            // When the first entry has type DevConfigFacadeBean.TYPE_HEADER, the device is
            // looked up from the second entry.
            if (list.get(0).getType() == DevConfigFacadeBean.TYPE_HEADER && list.size() > 1) {
                // Only the second row's device feeds the mesh id. When the first row is not a
                // header, deviceBean stays null and meshId stays empty.
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(list.get(1).getDevId());
            }

            String meshId = "";
            if (deviceBean != null) {
                // Only ZigBee sub-devices set the mesh id; it is also stored in
                // DeviceCacheManager.
                if (deviceBean.isZigBeeSubDev()) {
                    meshId = deviceBean.getMeshId();
                    DeviceCacheManager.getInstance().setMeshId(meshId);
                }
            }
            finishIntent.putExtra("meshId", meshId);

            ArrayList<String> devIdList = new ArrayList<>();
            for (DevConfigFacadeBean devConfigFacadeBean : list) {
                // Rows with a null or empty dev id are skipped; for example, rows [no id, A, B]
                // give [A, B].
                if (!TextUtils.isEmpty(devConfigFacadeBean.getDevId())) {
                    devIdList.add(devConfigFacadeBean.getDevId());
                }
            }
            finishIntent.putStringArrayListExtra("config_success_id_list", devIdList);

            // Checked against the SDK's cached device beans before the request; ids with no cached
            // bean count as non-mesh.
            boolean hasMeshDev = containsBleMesh(devIdList);
            LoadingDialogUtils.showLoading(activity);

            // The mode comes from preferences; any other value, including a missing one, goes
            // through DeviceCacheManager.
            if (TextUtils.equals("local_current_mode_onelock",
                    PreferencesUtil.getString("local_current_mode"))) {
                // One-lock mode uses its own bind request
                notifyConfigSuccess(devIdList, "");
            } else {
                bindDevicesAndFinish(devIdList, hasMeshDev, finishIntent);
            }
        }
    }

    // ==================== Mesh binding ====================

    private void notifyConfigSuccess(final List<String> devIdList, String cloudGwId) {
        // The id from DataCacheUtil.getGid is converted to a string; the cloud gateway id passed
        // here is always empty.
        GatewayRepository.getInstance().addSubDevices(String.valueOf(DataCacheUtil.getGid()),
                devIdList, cloudGwId, new ITuyaResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LoadingDialogUtils.dismissLoading();
                        AbsDeviceService deviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
                        // The service is notified only when it is present and the list is
                        // non-empty.
                        if (null != deviceService && null != devIdList && devIdList.size() > 0) {
                            deviceService.onDevicesAdded(devIdList, false);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("key_msg", "config success");
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                        // Reads the first selected id, so bindData.getSelectedIds() must be
                        // non-empty on this path.
                        ConfigCacheUtils.removeDevice(bindData.getSelectedIds().get(0));
                        ConfigCacheUtils.clear();
                        TrackerUtils.track("close_all");
                        finishActivity();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On failure the loading dialog closes, the error message is shown and the
                        // screen stays open.
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(activity, errorMsg);
                    }
                });
    }

    private void bindDevicesAndFinish(List<String> devIdList, boolean hasMeshDev, Intent finishIntent) {
        DeviceCacheManager.getInstance().bindDevices(
                getActivity(),
                devIdList,
                new Business.ResultListener() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Object o, String apiName) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(activity, bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Object o, String apiName) {
                        LoadingDialogUtils.dismissLoading();
                        // With a mesh device, the mesh scan route opens and the finish steps run
                        // 2000 ms later through the handler. Without one, the same steps run at
                        // once.
                        if (hasMeshDev) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "meshScan");
                            RouteManager.open(RouteManager.build(activity, "meshAction", bundle));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again inside the delayed run, since the fragment may
                                    // have been detached during the two seconds.
                                    if (getActivity() != null) {
                                        // This path returns result code 211002 with finishIntent,
                                        // unlike the RESULT_OK of the one-lock path.
                                        getActivity().setResult(211002, finishIntent);
                                    }
                                    TuyaSdk.getEventBus().post(new ConfigSuccessEvent());
                                    ConfigCacheUtils.clear();
                                    TrackerUtils.track("close_all");
                                    finishActivity();
                                }
                            }, 2000);
                        } else {
                            if (getActivity() != null) {
                                getActivity().setResult(211002, finishIntent);
                            }
                            TuyaSdk.getEventBus().post(new ConfigSuccessEvent());
                            ConfigCacheUtils.clear();
                            TrackerUtils.track("close_all");
                            finishActivity();
                        }
                    }
                });
    }

    private boolean containsBleMesh(ArrayList<String> devIdList) {
        // Stops at the first mesh device found; an empty list gives false.
        for (String str : devIdList) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(str);
            if (deviceBean != null) {
                if (deviceBean.isBleMesh()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ==================== Lifecycle ====================

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter can be null here, so it is checked before onDestroy is called.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public String getPageName() {
        return "FreeScanBindSuccessFragment";
    }
}
