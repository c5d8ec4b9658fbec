/*
 * Drives a panel for a mesh device group. The constructor resolves the device and its mesh id from
 * the cached data instance, creates mesh and device handles, registers a mesh listener, then loads
 * the group and asks for the node's local status. Dp updates for this device's node are filtered
 * against the schema and pushed to the view. send multicasts dps to the group's local id and
 * echoes them to the view on success. onDestroy unregisters the listeners and releases the device
 * and group handles.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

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

public class MeshGroupPresenter extends PanelPresenter implements GroupNameEditEvent, IGroupListener {
    public static String TAG = "SigMeshRNGroup";
    public final String devId;
    /**
     * Never null after construction: a missing device or mesh id becomes an empty string.
     */
    public String meshId;
    public long groupId;
    /**
     * Fetched once in the constructor and may be null; dp handling and the status query are then
     * skipped.
     */
    public DeviceBean device;
    public GroupBean group;
    /**
     * Once true, onGroupRemoved routes no removal dialog.
     */
    public boolean removed;
    public ITuyaBlueMeshDevice meshDevice;
    /**
     * Stays null when the group bean was not cached at load time; isMeshGroupReady then blocks
     * sending.
     */
    public ITuyaBlueMeshGroup meshGroup;
    public ITuyaDevice tuyaDevice;

    public MeshGroupPresenter(Activity activity, String devId, long groupId) {
        super(activity);
        this.devId = devId;
        this.groupId = groupId;
        this.device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        if (device != null) {
            meshId = device.getMeshId();
        }
        if (meshId == null) {
            meshId = "";
        }
        meshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        tuyaDevice = TuyaHomeSdk.newDeviceInstance(this.devId);
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId);
        // The listener is registered before loadGroup and the local status query below, so it is
        // in place when they run.
        meshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isActive) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                // Only updates for this device's node id are handled; other nodes on the same mesh
                // are ignored.
                if (device != null && nodeId.equals(device.getNodeId())) {
                    if (isActive) {
                        filterSupportedDps(dps);
                    } else {
                        // Only take inactive updates while the device is not reachable locally
                        if (!device.getIsLocalOnline()) {
                            filterSupportedDps(dps);
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> onlineList, List<String> offlineList, String meshId) {

            }

            @Override
            public void onNetworkStatusChanged(String meshid, boolean isActive) {
                // Online state follows network changes for this presenter's mesh only.
                if (TextUtils.equals(MeshGroupPresenter.this.meshId, meshid)) {
                    view.setOnline(isActive);
                }
            }

            @Override
            public void onDevInfoUpdate(String meshId) {
                // The callback's argument is matched against devId, not against the mesh id.
                if (TextUtils.equals(devId, meshId)) {
                    view.refresh();
                }
            }

            @Override
            public void onRemoved(String meshId) {

            }

            @Override
            public void onRawDataUpdate(byte[] datas) {

            }
        });

        loadGroup();
        querySubDevStatus();


    }

    public final void loadGroup() {
        // Read from the cached data instance; if absent, no group handle or listener is created
        // and meshGroup stays null.
        group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (group == null) {
            return;
        }
        meshGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupId);
        meshGroup.registerGroupListener(this);
    }

    public final void querySubDevStatus() {
        if (device == null) {
            return;
        }
        // Queries the node's status over the local mesh by category and node id, with no callback.
        meshDevice.querySubDevStatusByLocal(device.getCategory(), device.getNodeId(), null);
    }

    // Keeps only the dps that are defined in the device schema
    public final void filterSupportedDps(String dps) {
        // Without a schema map nothing is forwarded to the view.
        Map<String, SchemaBean> meshSchemaMap = device.getSchemaMap();
        if (meshSchemaMap != null) {
            // Example: {"1":true,"9":5} with schema keys {"1","2"} forwards {"1":true}; the kept
            // entries go into a HashMap, so the parsed key order is not kept in the output.
            Map<String, Object> newDps = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });

            Map<String, Object> supportedDps = new HashMap<>();
            for (Map.Entry<String, Object> dp : newDps.entrySet()) {
                if (meshSchemaMap.containsKey(dp.getKey())) {
                    supportedDps.put(dp.getKey(), dp.getValue());
                }
            }
            JSONObject rs = new JSONObject(supportedDps);
            view.updateDps(rs.toJSONString());
        }
    }

    @Override
    public Object getDevInfo() {
        // Looks the device up afresh on each call rather than using the cached field, returning
        // null once it is gone.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) return null;
        return buildDevInfo(deviceBean);
    }

    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        GroupDeviceConverter.openMoreActivity(activity, false, getMenuType(), devId, getGroupName(), groupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener is unregistered before its handle is destroyed, so no callback arrives on
        // a destroyed handle.
        if (meshDevice != null) {
            meshDevice.unRegisterMeshDevListener();
        }
        if (meshDevice != null) {
            meshDevice.onDestroy();
        }
        tuyaDevice.onDestroy();
        if (meshGroup != null) {
            meshGroup.unRegisterGroupListener();
            meshGroup.onDestroy();
        }
    }

    @Override
    public void onEvent(ResourceEvent event) {
        view.refresh();
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeStr) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG, "onRemoved" + groupId);
        // The dialog is routed only for this presenter's group, when not self-removed, and while
        // the activity is not finishing.
        if (this.groupId == groupId && !removed && !activity.isFinishing()) {
            // Routes to home with parameters asking it to show the devRemove dialog with the
            // unbound-group text.
            PanelRouteBuilder builder = new PanelRouteBuilder(activity, "home");
            builder.addParam("event_type", "show_dialog");
            builder.addParam("dialog_id", "devRemove");
            builder.addParam("dialog_txt", activity.getString(R.string.group_has_unbinded));
            RouteManager.route(builder);
        }
    }

    /**
     * Guards sending: with no group handle the view's send control is disabled and false is
     * returned.
     */
    public boolean isMeshGroupReady() {
        if (meshGroup == null) {
            view.setSendEnabled(false);
            return false;
        }
        return true;
    }

    @Override
    public void getDp(String dp, IResultCallback iResultCallback) {
        L.e(TAG, "rn getDp:" + dp);

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        tuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void sendTask(String taskData, IResultCallback callback) {

    }

    @Override
    public void send(String dps, IResultCallback callback) {
        L.e(TAG, "rn send:" + dps);
        // When the group is not ready nothing is sent and the caller's callback is never invoked.
        if (!isMeshGroupReady()) return;
        // Addressed by the group's local id, using the device's category.
        meshDevice.multicastDps(group.getLocalId(), device.getCategory(), dps, new IResultCallback() {
            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                callback.onSuccess();
                // After the caller's callback, the sent dps are pushed to the view as the new
                // state.
                view.updateDps(dps);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "rn send onError :" + errorCode + "  " + errorMsg);
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void sendByIntranet(String code, IResultCallback iResultCallback) {
        L.d(TAG, "rn sendByIntranet:" + code);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback iResultCallback) {
        tuyaDevice.saveDeviceProperty(key, value, iResultCallback);
    }

    @Override
    public void onDpsReceived(String dps) {

    }

    @Override
    public WritableMap buildDevInfo(DeviceBean deviceBean) {
        L.d(TAG, "rn group getDevInfo");
        return GroupDevInfoConverter.convert(deviceBean, groupId);
    }

    @Override
    public void gotoAlarmActivity(String dp, String taskName, int repeatMode, int titleBackgroundColor) {
        Intent intent = new Intent(activity, MeshAlarmActivity.class);
        // devId fills both the gateway and the device extras.
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_title_background_color", titleBackgroundColor);
        intent.putExtra("extra_mesh_id", meshId);
        ActivityNavigator.startActivityWithTransition(activity, intent, 0, false);
    }

    public int getMenuType() {
        L.e(TAG, "rn getMenuType");

        // Returns 5 when isLocalDevice is true, otherwise 7; gotoMoreActivity passes this value
        // on.
        return isLocalDevice() ? 5 : 7;
    }

    public String getGroupName() {
        // Reads the group bean fresh on each call; an uncached group yields an empty name.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            return groupBean.getName();
        }
        return "";
    }

    public void onEvent(SelfRemove event) {
        // A later onGroupRemoved for this group then skips the dialog.
        removed = true;
    }
}
