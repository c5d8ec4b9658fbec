/*
 * Extends the device-bind success screen so that newly paired Bluetooth devices can be attached to
 * a gateway before configuration finishes. When the presenter's continue step runs, it shows the
 * cached devices. Unless the configured category is wf_bm_wgb, it also reveals the gateway section
 * and builds sub-device nodes. The user picks or clears a gateway through SelectGatewayActivity,
 * and onActivityResult stores the choice in gatewayId. The fragment's own onContinue then finishes
 * at once, binds the nodes to gatewayId before registering them as sub-devices, or registers them
 * with an empty gateway id; finishConfig clears the caches and returns RESULT_OK.
 */
package com.tuya.apartment.config.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.config.bean.BleSubDeviceNodeBean;
import com.tuya.apartment.config.activity.SelectGatewayActivity;
import com.tuya.smart.activator.bind.success.mvp.contract.BindSuccessContract;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivatorConfigCache;
import unnamed.ActivityNavigator;
import unnamed.BindSuccessPresenter;
import unnamed.ConfigCacheUtils;
import unnamed.ConfigSuccessEvent;
import unnamed.DeviceListCache;
import unnamed.GatewayBindManager;
import unnamed.GatewayRepository;
import unnamed.DataCacheUtil;
import unnamed.LoadingDialogUtils;
import unnamed.R;
import unnamed.ServiceManager;
import unnamed.ToastUtils;
import unnamed.TrackerUtils;

public class OneLockBleBindDeviceSuccessFragment extends BindDeviceSuccessFragment implements View.OnClickListener {
    private RelativeLayout gatewayLayout;
    private TextView deviceNameView;
    private ImageView addGatewayView;
    private ImageView deleteGatewayView;
    /**
     * Container for the gateway-binding entry. initViews hides it, and only the presenter's
     * continue step shows it, for categories other than wf_bm_wgb.
     */
    private RelativeLayout bindGatewayLayout;
    private TextView selectAgainView;

    private GatewayBindManager gatewayBindManager;
    /**
     * Id from the gateway picker. Null or empty means no gateway, which makes bindGateway skip the
     * bind request.
     */
    private String gatewayId;
    /**
     * Both lists are rebuilt together in buildSubDeviceNodes, so entry i in each describes the
     * same device.
     */
    private List<BleSubDeviceNodeBean> subDeviceNodes = new ArrayList<>();
    private List<String> devIds = new ArrayList<>();
    /**
     * Set only in the presenter's continue step. It makes onContinue skip gateway binding and
     * changes which cache entry finishConfig removes.
     */
    private boolean isWgbDevice = false;

    /**
     * Request code shared by both picker buttons and checked in onActivityResult.
     */
    private static final int SELECT_GW = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gatewayBindManager = new GatewayBindManager();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        bindGatewayLayout = (RelativeLayout) view.findViewById(R.id.rl_ble_bind_gateway);
        gatewayLayout = (RelativeLayout) view.findViewById(R.id.rl_ble_gateway);
        selectAgainView = (TextView) view.findViewById(R.id.tv_select_again);
        deviceNameView = (TextView) view.findViewById(R.id.tv_device_name);
        addGatewayView = (ImageView) view.findViewById(R.id.iv_add_gateway);
        deleteGatewayView = (ImageView) view.findViewById(R.id.iv_delete_gateway);
        selectAgainView.setOnClickListener(this);
        addGatewayView.setOnClickListener(this);
        deleteGatewayView.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the section's layout space until it is shown.
        bindGatewayLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public BindSuccessPresenter createPresenter(Context context, BindSuccessContract.View view) {
        // This anonymous presenter's onContinue runs separately from the fragment's own onContinue
        // below and only decides whether the gateway section appears.
        return new BindSuccessPresenter(context, view) {
            @Override
            public void onContinue() {
                showDevices(DeviceListCache.getInstance().getDevices(), DeviceListCache.getInstance().getDevIds());
                CategoryLevelThirdBean bean = ActivatorConfigCache.getLevelThirdBean();
                if (bean != null && TextUtils.equals("wf_bm_wgb", bean.getCategory())) {
                    // 该品类不显示网关绑定入口
                    isWgbDevice = true;
                    bindGatewayLayout.setVisibility(View.INVISIBLE);
                } else {
                    bindGatewayLayout.setVisibility(View.VISIBLE);
                    // Nodes are built only when the gateway section is shown, so on the wf_bm_wgb
                    // path subDeviceNodes and devIds stay empty.
                    buildSubDeviceNodes();
                }
            }
        };
    }

    @Override
    public void onContinue() {
        // With no selection, the screen closes without any server call. This check also guarantees
        // that finishConfig's get(0) is only reached with at least one selected id.
        if (bindData.getSelectedIds() == null || bindData.getSelectedIds().isEmpty()) {
            TuyaSdk.getEventBus().post(new ConfigSuccessEvent());
            ConfigCacheUtils.clear();
            finishActivity();
        } else {
            if (isWgbDevice) {
                // On the wf_bm_wgb path, the selected ids are registered with an empty gateway id
                // and no bind request is made.
                addSubDevices(bindData.getSelectedIds(), "");
            } else {
                bindGateway();
            }
        }
    }

    /**
     * Mesh devices are skipped. For example, a cache of three devices with one mesh device yields
     * two nodes and two ids.
     */
    private void buildSubDeviceNodes() {
        subDeviceNodes.clear();
        devIds.clear();
        for (DeviceBean deviceBean : DeviceListCache.getInstance().getDevices()) {
            if (deviceBean.isBlueMesh()) {
                continue;
            }
            devIds.add(deviceBean.getDevId());
            BleSubDeviceNodeBean node = new BleSubDeviceNodeBean();
            node.setDevId(deviceBean.getDevId());
            node.setUuid(deviceBean.getUuid());
            subDeviceNodes.add(node);
        }
    }

    private void bindGateway() {
        if (!TextUtils.isEmpty(gatewayId)) {
            // Binding must succeed first. Only then are the cached non-mesh devIds, not the
            // selected ids, registered under gatewayId.
            gatewayBindManager.bindGateway(gatewayId, subDeviceNodes, new Business.ResultListener() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Object o, String apiName) {
                    handleFailure(businessResponse, (String) o, apiName);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Object o, String apiName) {
                    handleSuccess(businessResponse, (String) o, apiName);
                }

                public void handleFailure(BusinessResponse businessResponse, String data, String apiName) {
                    // On failure only a toast is shown and addSubDevices is not reached, so the
                    // screen stays open and continue can be pressed again.
                    ToastUtils.showToast(activity, apiName);
                }

                public void handleSuccess(BusinessResponse businessResponse, String data, String apiName) {
                    addSubDevices(devIds, gatewayId);
                }
            });

        } else {
            // When no gateway is chosen, the selected ids are registered with an empty gateway id.
            addSubDevices(bindData.getSelectedIds(), "");
        }
    }

    private void addSubDevices(List<String> subDeviceIds, String gatewayId) {
        // The home id from DataCacheUtil.getGid is passed as text.
        GatewayRepository.getInstance().addSubDevices(String.valueOf(DataCacheUtil.getGid()),
                subDeviceIds,
                gatewayId,
                new ITuyaResultCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        handleSuccess(result);
                    }

                    public void handleSuccess(String result) {
                        LoadingDialogUtils.dismissLoading();
                        // finishConfig runs only after the server accepts the sub-devices. On
                        // error the screen stays open.
                        finishConfig();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(activity, errorMessage);
                    }
                });
    }

    private void finishConfig() {
        if (!isWgbDevice) {
            // Index 0 exists because onContinue handles an empty selection before any path reaches
            // here. On the wf_bm_wgb path, removal is skipped when
            // ActivatorConfigCache.isWgbGateway is true.
            ConfigCacheUtils.removeDevice(bindData.getSelectedIds().get(0));
        } else {
            if (!ActivatorConfigCache.isWgbGateway()) {
                ConfigCacheUtils.removeDevice(bindData.getSelectedIds().get(0));
            }
        }
        ConfigCacheUtils.clear();
        TrackerUtils.track("close_all");
        // The device service is looked up by class name. If it is null, the added-devices
        // notification is skipped.
        AbsDeviceService service = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (null != service) {
            if (null != bindData.getSelectedIds() && bindData.getSelectedIds().size() > 0) {
                service.onDevicesAdded(bindData.getSelectedIds(), false);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("key_msg", "config success");
        // This callback arrives asynchronously, so the activity is checked before the result is
        // set.
        if (this.getActivity() != null) {
            this.getActivity().setResult(Activity.RESULT_OK, intent);
        }

        finishActivity();
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        // Both the select-again and add buttons open the same BLE gateway picker. A new pick
        // replaces gatewayId.
        if (id == R.id.tv_select_again) {
            // 选择网关
            Intent intent = new Intent(getContext(), SelectGatewayActivity.class);
            intent.putExtra("type_is_ble", true);
            ActivityNavigator.startFragmentForResult(this, intent, SELECT_GW, 0);
        } else if (id == R.id.iv_add_gateway) {
            // 添加网关
            Intent intent = new Intent(getContext(), SelectGatewayActivity.class);
            intent.putExtra("type_is_ble", true);
            ActivityNavigator.startFragmentForResult(this, intent, SELECT_GW, 0);
        } else if (id == R.id.iv_delete_gateway) {
            // 删除网关
            gatewayId = "";
            gatewayLayout.setVisibility(View.GONE);
            addGatewayView.setVisibility(View.VISIBLE);
            selectAgainView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, leaves gatewayId unchanged.
        if (requestCode == SELECT_GW && resultCode == Activity.RESULT_OK) {
            // 返回选中的网关
            gatewayId = data.getStringExtra("key_deviceId");
            String deviceName = data.getStringExtra("key_deviceName");
            // An empty returned id is shown the same way as deleting the gateway.
            if (TextUtils.isEmpty(gatewayId)) {
                gatewayLayout.setVisibility(View.GONE);
                addGatewayView.setVisibility(View.VISIBLE);
                selectAgainView.setVisibility(View.GONE);
            } else {
                gatewayLayout.setVisibility(View.VISIBLE);
                selectAgainView.setVisibility(View.VISIBLE);
                addGatewayView.setVisibility(View.GONE);
                deviceNameView.setText(deviceName);
            }
        }
    }
}
