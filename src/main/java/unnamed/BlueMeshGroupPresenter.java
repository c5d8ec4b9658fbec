/*
 * Drives a React Native panel for a Bluetooth mesh group, using one member device (devId) as the
 * source of metadata, schema and live status. The constructor looks up the cached device and its
 * mesh id, creates mesh-device and device instances, and registers a mesh listener that forwards
 * data-point updates for that device's node to the panel view. It then binds the group and asks
 * for local sub-device status. Commands from the panel go out through sendDps as a multicast to
 * the group's local id. A successful send is echoed to the panel and merged into the cached device
 * response. onDestroy releases the listeners and instances.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.GroupNameEditEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlueMeshGroupPresenter extends PanelPresenter implements GroupNameEditEvent, IGroupListener {

    public static String TAG = "BlueMeshRNGroup huohuo";

    public String category;
    /**
     * Null when devId is not in the SDK cache at construction, in which case category stays null
     * and no status query is made.
     */
    public DeviceBean deviceBean;
    public ITuyaDevice device;
    public final String devId;
    public long groupId;
    /**
     * Set by initBlueMeshGroup. It is non-null whenever blueMeshGroup is non-null, so code guarded
     * by isGroupReady can read it.
     */
    public GroupBean groupBean;
    public ITuyaBlueMeshDevice blueMeshDevice;
    public ITuyaBlueMeshGroup blueMeshGroup;

    /**
     * Set by the SelfRemove event so that removing the group from this panel does not also trigger
     * the "group unbound" dialog in onGroupRemoved.
     */
    public boolean removed;

    public String meshId;

    public BlueMeshGroupPresenter(Activity activity, String devId, long groupId) {
        super(activity);
        this.devId = devId;
        this.groupId = groupId;
        this.deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.devId);
        if (deviceBean != null) {
            meshId = deviceBean.getMeshId();
        }
        // Falls back to an empty id when the device is missing or has no mesh id, so the mesh
        // device instance is never created with null.
        if (meshId == null) {
            meshId = "";
        }
        blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        device = TuyaHomeSdk.newDeviceInstance(devId);
        if (deviceBean != null) {
            category = deviceBean.getCategory();
        }
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId + "  mVendorId:" + category);
        blueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dpStr, boolean doesDpSupportedByPanel) {

                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dpStr);

                // Updates from other nodes in the mesh are ignored; only the node of this panel's
                // device is forwarded.
                if (deviceBean != null && nodeId.equals(deviceBean.getNodeId())) {
                    if (doesDpSupportedByPanel) {
                        //只推精简功能点
                        pushFilteredDps(dpStr);
                    } else if (!deviceBean.getIsLocalOnline()) {
                        pushFilteredDps(dpStr);
                    }
                }
            }

            @Override
            public void onRemoved(String nodeId) {

            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {

            }

            @Override
            public void onNetworkStatusChanged(String gwId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String gwId) {

            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }
        });
        // The group is bound before the status query. The query passes a null callback, so its
        // result is not handled in this class.
        initBlueMeshGroup();
        querySubDevStatus();
    }


    @Override
    public WritableMap getDevInfo(DeviceBean devBean) {
        L.d(TAG, "rn" + " getDevInfo");
        return RnDevInfoBuilder.build(devBean, groupId);
    }

    @Override
    public Object getDataObject() {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean == null) {
            return null;
        }
        return getDevInfo(devBean);
    }

    @Override
    public void openAlarm(String dpId, String taskName, int repeatMode, int titleBackgroundColor) {
        Intent intent = new Intent(super.mActivity, MeshAlarmActivity.class);
        // The gateway id and the device id extras both carry devId.
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dpId);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_title_background_color", titleBackgroundColor);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityRouter.startActivityWithTransition(super.mActivity, intent, 0, false);
    }

    @Override
    public void openMoreMenu() {
        L.e(TAG, "rn" + " gotoMoreActivity");
        MoreMenuRouter.open(super.mActivity, false, getMenuType(), devId, getGroupName(), groupId);
    }

    /**
     * When the group could not be found at construction, the failed send is also reported to the
     * panel view. Callers must return without sending when this is false.
     */
    public boolean isGroupReady() {
        if (blueMeshGroup == null) {
            super.mPanelView.setSendResult(false);
            return false;
        }
        return true;
    }

    @Override
    public void sendDps(String dps, IResultCallback callback) {
        L.e(TAG, "rn" + " send:" + dps);
        if (!isGroupReady()) {
            return;
        }
        // A LinkedHashMap keeps the dp keys in the order they were sent. Only the key set is used,
        // together with the device category, to choose the category passed to the multicast.
        LinkedHashMap<String, Object> dpMap = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        blueMeshDevice.multicastDps(groupBean.getLocalId(), MeshDpUtils.resolveCategory(dpMap.keySet(), deviceBean.getCategory()), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn" + " send onError :" + code + "  " + error);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn" + " send onSuccess ");
                // The caller's callback runs before the panel and the cache are updated with the
                // sent values.
                callback.onSuccess();
                // The full sent map, not the schema-filtered one, is pushed and merged, so the
                // panel shows exactly what was commanded.
                pushFullDps(dps);
            }
        });
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        L.d(TAG, "rn" + " sendByIntranet:" + dps);
    }

    @Override
    public void sendByBluetooth(String dps, IResultCallback callback) {

    }


    @Override
    public void getDp(String dpCode, IResultCallback obj) {
        L.e(TAG, "rn" + " getDp:" + dpCode);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        device.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String dps, String json, IResultCallback callback) {
        device.saveDeviceProperty(dps, json, callback);
    }

    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        // The chosen value is passed as the menu type to MoreMenuRouter.open: 5 for a restricted
        // user, 7 otherwise.
        if (isRestricted()) {
            return 5;
        } else {
            return 7;
        }
    }

    public String getGroupName() {
        // Reads the cache on each call rather than the groupBean field, so a rename is picked up.
        // Returns an empty string when the group is gone.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            return groupBean.getName();
        }
        return "";
    }

    public final void initBlueMeshGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            return;
        }
        blueMeshGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
        blueMeshGroup.registerGroupListener(this);
    }

    public final void querySubDevStatus() {
        if (deviceBean == null) {
            return;
        }
        blueMeshDevice.querySubDevStatusByLocal(category, deviceBean.getNodeId(), null);
    }

    /**
     * Keeps only dp ids that exist in the device schema. For example, with {"1":true,"101":5} and
     * a schema containing only "1", the panel receives {"1":true}. Without a schema nothing is
     * pushed, and the result is a HashMap, so key order is not kept.
     */
    public final void pushFilteredDps(String dpStr) {
        Map<String, SchemaBean> map = deviceBean.getSchemaMap();
        if (map == null) return;
        Map<String, Object> dps = JSON.parseObject(dpStr, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> retDps = new HashMap<>();
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            if (map.containsKey(entry.getKey())) {
                retDps.put(entry.getKey(), entry.getValue());
            }
        }
        JSON jsonObject = new JSONObject(retDps);
        super.mPanelView.updateDps(jsonObject.toJSONString());
    }

    public final void pushFullDps(String dpStr) {
        DeviceRespBean devRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(devId);
        Map<String, Object> dps = JSON.parseObject(dpStr, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, Object> originDps = devRespBean.getDps();
        JSON jsonObject = new JSONObject(dps);
        super.mPanelView.updateDps(jsonObject.toJSONString());
        // The panel is updated first. The cache merge then overwrites matching keys and is skipped
        // when there is no cached dps map.
        if (originDps != null) {
            originDps.putAll(dps);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the instance is destroyed, so no update reaches the
        // presenter during teardown.
        if (blueMeshDevice != null) {
            blueMeshDevice.unRegisterMeshDevListener();
        }
        if (blueMeshDevice != null) {
            blueMeshDevice.onDestroy();
        }
        device.onDestroy();
        // the group instance is only created when the group exists
        if (blueMeshGroup != null) {
            blueMeshGroup.unRegisterGroupListener();
            blueMeshGroup.onDestroy();
        }
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG, "onRemoved" + groupId);
        // The dialog is shown only for this panel's group, only when the removal did not come from
        // this panel, and only when the activity is still alive.
        if (this.groupId == groupId && !removed && !super.mActivity.isFinishing()) {
            PanelRouteBuilder routeBuilder = new PanelRouteBuilder(super.mActivity, "home");
            routeBuilder.putString("event_type", "show_dialog");
            routeBuilder.putString("dialog_id", "devRemove");
            routeBuilder.putString("dialog_txt", super.mActivity.getString(Strings.group_has_unbinded));
            Router.route(routeBuilder);
        }
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> codes) {

    }

    @Override
    public void onDpDataChanged(String s) {

    }

    @Override
    public void onEvent(ResourceEvent resourceEvent) {
        // Fired by the name-edit event, so the panel reloads the title, which getGroupName reads
        // fresh from the cache.
        super.mPanelView.refreshName();
    }

    public void onEvent(SelfRemove selfRemove) {
        removed = true;
    }
}
