/*
 * Runs a device picker that either builds a new device group (mode 1) or changes the members of an
 * existing one (mode 2), with mode chosen from the launching intent. The constructor reads the
 * intent, resolves the home id and starts loading candidate devices. Zigbee and 433 devices are
 * loaded by mesh id, and other devices by product. SDK callbacks never touch the view directly:
 * they post numbered messages to mHandler, and handleMessage acts on them. Saving works in one of
 * three ways: create a group, replace the whole list, or apply a mesh diff of deletes followed by
 * adds. Shared fields such as groupId, localId, oldCheckList, mCheckedDevIds and the failure lists
 * carry state between these asynchronous steps.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.group.activity.grouplist.GroupDeviceListActivity;
import com.tuya.smart.group.activity.groupresult.AddGroupDeviceResultActivity;
import com.tuya.smart.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.group.mvp.contract.view.IGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupDeviceListPresenter extends BasePresenter {

    public IGroupDeviceListView view;
    /**
     * Set from the intent in mode 2. In mode 1 it stays 0 until a zigbee group is created, and
     * then holds that new group's id for the add and update calls.
     */
    public long groupId;
    public String productId;
    public String devId;
    /**
     * Stays -1 when no family service is found, and that value is still passed to
     * TuyaHomeSdk.newHomeInstance.
     */
    public long homeId = -1L;
    // 1: add devices to a new group, 2: manage devices of an existing group
    public int mode = 0;
    /**
     * Bound once to homeId in the constructor and used only for the candidate queries; the other
     * calls build fresh home instances.
     */
    public final ITuyaHome mTuyaHome;

    /**
     * Each success or failure list is replaced rather than appended on each SDK callback, and
     * stays null when the result has no entries of that kind.
     */
    public List<String> addSuccessIds;
    public List<String> addFailIds;

    public List<String> delSuccessIds;
    public List<String> delFailIds;

    public Activity activity;

    /**
     * Only loaded in mode 1: the device that started the flow, which decides between the zigbee
     * and generic creation paths.
     */
    public DeviceBean deviceBean;
    /**
     * Assigned in applyDeviceDiff and addDevicesToGroup; updateGroupDevices calls it, so one of
     * those must run first.
     */
    public ITuyaZigbeeGroup iZigbeeGroup;
    public List<String> delLists;
    public List<String> addLists;
    /**
     * Ids that were already checked when the list loaded; the baseline for detecting "no change"
     * and for the mesh diff.
     */
    public List<String> oldCheckList;
    /**
     * Only set in mode 2, for groups of type 2; it routes saving through applyDeviceDiff.
     */
    public boolean isMesh;
    public String meshId;
    /**
     * Group-local id needed by every zigbee add and delete call, taken from the create result or
     * from the cached group.
     */
    public String localId;
    /**
     * Snapshot of the confirmed selection; message 7, finishWithResult and onActivityResult all
     * read it, and onActivityResult edits it.
     */
    public List<String> mCheckedDevIds;

    /**
     * Order matters here: initIntent must set mode, groupId and productId first, homeId must be
     * known before the final mTuyaHome is bound, and init needs both.
     */
    public GroupDeviceListPresenter(GroupDeviceListActivity activity, IGroupDeviceListView view) {
        this.activity = activity;
        this.view = view;

        //init params from intent
        initIntent();
        // get homeid
        AbsFamilyService homeService = ((AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName()));
        if (null != homeService) {
            homeId = homeService.i();
        }
        mTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        init();
    }

    /**
     * Example: mode 1 with devId of a zigbee sub-device takes meshId from that device and runs the
     * zigbee query. If the device or group bean is not cached, no query starts.
     */
    public void init() {
        view.loadStart();
        if (mode == 1) {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (null != deviceBean) {
                if (deviceBean.isZigBeeSubDev() || deviceBean.is433SubDev()) {
                    meshId = deviceBean.getMeshId();
                    queryZigbeeDevicesToAddGroup(meshId);
                } else {
                    queryDevicesToAddGroup();
                }
            }

        } else if (mode == 2) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (null != groupBean) {
                productId = groupBean.getProductId();
                // Type 2 groups are treated as mesh groups. Setting isMesh here is what later
                // sends saves through the diff path.
                if (groupBean.getType() == 2) {
                    isMesh = true;
                    meshId = groupBean.getMeshId();
                    queryZigbeeDevicesToAddGroup(meshId);
                } else {
                    queryDevicesToAddGroup();
                }
            }
        }
    }

    /**
     * A group id other than -1 selects mode 2; otherwise product and device ids are read and mode
     * 1 is used, so mode is never left at 0.
     */
    public final void initIntent() {
        long gId = activity.getIntent().getLongExtra("extra_group_id", -1L);
        if (gId != -1L) {
            groupId = gId;
            mode = 2;
            activity.setTitle(R.string.group_title_select_device);
        } else {
            productId = activity.getIntent().getStringExtra("extra_product_id");
            devId = activity.getIntent().getStringExtra("extra_dev_id");
            mode = 1;
        }
    }

    /**
     * Submits the current selection and always reports true.
     */
    public boolean handleBack() {
        confirmSelection();
        return true;
    }

    /**
     * An empty selection shows a toast and stops. Otherwise the ids are kept in mCheckedDevIds
     * before submitting, because the later asynchronous steps read that field.
     */
    public final void confirmSelection() {
        mCheckedDevIds = collectCheckedDevIds();
        if (mCheckedDevIds == null || mCheckedDevIds.size() < 1) {
            ToastUtils.showToast(activity, R.string.group_add_no_devices_selected);
        } else {
            submitDevices(mCheckedDevIds);
        }
    }

    public final void submitDevices(List<String> selectedIds) {
        if (mode == 1) {
            showRenameDialog(selectedIds);
        } else if (mode == 2) {
            // List.equals compares order as well as elements. For example, old [A,B] and selected
            // [A,B] finish with no network call, while [B,A] counts as a change and is saved.
            if (oldCheckList != null && selectedIds.equals(oldCheckList)) {
                view.finishActivity();
            } else {
                saveGroupDevices(selectedIds);
            }
        }
    }

    /**
     * The suggested name is built from the first checked device's name. An empty entry shows a
     * toast and returns true; a non-empty entry starts creation and returns false.
     */
    public final void showRenameDialog(final List<String> selectedIds) {
        String deviceName = getCheckedDeviceName();
        FamilyDialogUtils.b(activity, activity.getString(R.string.group_rename_dialog_title),
                "", "",
                activity.getString(R.string.group_add_default_name, deviceName),
                activity.getString(R.string.save), activity.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean a(String name) {
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.showToast(activity, R.string.group_add_name_empty);
                            return true;
                        } else {
                            createNewGroup(name, selectedIds);
                            return false;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Returns the first checked entry's device name, or "" when nothing is checked.
     */
    public final String getCheckedDeviceName() {
        for (GroupDeviceDetailBean deviceDetailBean : view.i0()) {
            if (deviceDetailBean.isChecked()) {
                return deviceDetailBean.getDeviceBean().getName();
            }
        }
        return "";
    }

    /**
     * Zigbee and 433 devices use the two-step path, which ignores selectedIds and adds
     * mCheckedDevIds after message 7. Other devices create the group with all ids in one call,
     * posting 4 with the new id or 3 on error.
     */
    public final void createNewGroup(String name, List<String> selectedIds) {
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.isZigBeeSubDev() || deviceBean.is433SubDev()) {
            view.loadStart();
            createZigbeeGroup2(deviceBean, name);
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).createGroup(productId, name, selectedIds, new ITuyaResultCallback<Long>() {
                @Override
                public void onSuccess(Long newGroupId) {
                    mHandler.sendMessage(MessageFactory.createMessage(4, newGroupId));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    mHandler.sendMessage(MessageFactory.createErrorMessage(3, errorCode, errorMessage));
                }
            });
        }
    }

    /**
     * Creates a group on the device's mesh, stores its groupId and localId, then posts 7. A null
     * result posts nothing.
     */
    public final void createZigbeeGroup2(DeviceBean deviceBean, String groupName) {
        TuyaHomeSdk.newHomeInstance(homeId).createZigbeeGroup(productId, deviceBean.getMeshId(), groupName, new ITuyaResultCallback<CloudZigbeeGroupCreateBean>() {
            @Override
            public void onSuccess(CloudZigbeeGroupCreateBean cloudZigbeeGroupCreateBean) {
                if (cloudZigbeeGroupCreateBean != null) {
                    groupId = cloudZigbeeGroupCreateBean.getGroupId();
                    localId = cloudZigbeeGroupCreateBean.getLocalId();
                    mHandler.sendMessage(MessageFactory.createMessage(7));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageFactory.createErrorMessage(8, errorCode, errorMessage));
            }
        });
    }

    /**
     * Non-mesh groups replace their whole device list in one call, posting 6 on success or 5 on
     * error.
     */
    public final void saveGroupDevices(List<String> selectedIds) {
        if (isMesh) {
            view.loadStart();
            applyDeviceDiff(selectedIds);
        } else {
            TuyaHomeSdk.newGroupInstance(groupId).updateDeviceList(selectedIds, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    mHandler.sendMessage(MessageFactory.createErrorMessage(5, code, error));
                }

                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(6);
                }
            });
        }
    }

    /**
     * Example: old [A,B,C] and selected [B,D] give addLists [D] and delLists [A,C]. Deletes run
     * first, and adds are chained from the delete callback.
     */
    public final void applyDeviceDiff(List<String> list) {
        addLists = new ArrayList<String>();
        delLists = new ArrayList<String>();
        for (String devId : list) {
            if (!oldCheckList.contains(devId)) {
                addLists.add(devId);
            }
        }
        for (String devId : oldCheckList) {
            if (!list.contains(devId)) {
                delLists.add(devId);
            }
        }

        iZigbeeGroup = TuyaHomeSdk.newZigbeeGroupInstance(groupId);
        // localId is refreshed from the cached group, and the diff stops if it is still empty,
        // because both zigbee calls need it.
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (group != null) {
            localId = group.getLocalId();
        }
        if (TextUtils.isEmpty(localId)) {
            view.loadFinish();
            return;
        }
        if (delLists.size() > 0) {
            iZigbeeGroup.delDeviceToGroup(meshId, delLists, localId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
                @Override
                public void onSuccess(ZigbeeGroupCreateResultBean result) {
                    if (result != null) {
                        if (result.getSuccess() != null && result.getSuccess().size() > 0) {
                            delSuccessIds = new ArrayList<>();
                            delSuccessIds.addAll(result.getSuccess());
                        }
                        if (result.getFailure() != null && result.getFailure().size() > 0) {
                            delFailIds = new ArrayList<>();
                            delFailIds.addAll(result.getFailure());
                        }
                    }
                    if (addLists.size() > 0) {
                        addDevicesToGroup(localId, addLists);
                    } else {
                        view.loadFinish();
                        finishWithResult();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A delete error is still reported, but the adds are attempted anyway.
                    mHandler.sendMessage(MessageFactory.createErrorMessage(9, errorCode, errorMessage));
                    if (addLists.size() > 0) {
                        addDevicesToGroup(localId, addLists);
                    } else {
                        view.loadFinish();
                    }
                }
            });
        } else if (addLists.size() > 0) {
            addDevicesToGroup(localId, addLists);
        } else {
            // Nothing was added or removed, so the screen closes without calling the cloud.
            view.loadFinish();
            view.finishActivity();
        }
    }

    /**
     * A null or empty list does nothing. The instance is rebuilt for the current groupId, which in
     * mode 1 is the group just created.
     */
    public final void addDevicesToGroup(String localId, List<String> addList) {
        if (addList != null && addList.size() != 0) {
            iZigbeeGroup = TuyaHomeSdk.newZigbeeGroupInstance(groupId);
            iZigbeeGroup.addDeviceToGroup(meshId, addList, localId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
                @Override
                public void onSuccess(ZigbeeGroupCreateResultBean result) {
                    if (result != null) {
                        if (result.getSuccess() != null && result.getSuccess().size() > 0) {
                            addSuccessIds = new ArrayList<>();
                            addSuccessIds.addAll(result.getSuccess());
                        }
                        if (result.getFailure() != null && result.getFailure().size() > 0) {
                            addFailIds = new ArrayList<>();
                            addFailIds.addAll(result.getFailure());
                        }
                        // Loading ends and finishWithResult runs only when the SDK returns a
                        // non-null result.
                        view.loadFinish();
                        finishWithResult();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    view.loadFinish();
                    mHandler.sendMessage(MessageFactory.createErrorMessage(8, errorCode, errorMessage));
                }
            });
        }
    }

    /**
     * Any add or delete failure opens the result screen with both failure lists, either of which
     * may be null, using request code 2092; onActivityResult then continues. With no failures, the
     * recorded member list is updated directly.
     */
    public final void finishWithResult() {
        if ((addFailIds != null && addFailIds.size() > 0)
                || (delFailIds != null && delFailIds.size() > 0)) {
            Intent intent = new Intent(activity, AddGroupDeviceResultActivity.class);
            // These casts hold because both lists are only ever created as ArrayList.
            intent.putStringArrayListExtra("add_group_device_fail_result", (ArrayList<String>) addFailIds);
            intent.putStringArrayListExtra("del_group_device_fail_result", (ArrayList<String>) delFailIds);
            ActivityNavigator.startActivityForResultWithTransition(activity, intent, 2092, 3, false);
        } else {
            updateGroupDevices(mCheckedDevIds);
        }
    }

    /**
     * Collects the device ids of checked entries in list order; returns an empty list, never null,
     * when none are checked.
     */
    public final List<String> collectCheckedDevIds() {
        List<String> ids = new ArrayList<>();
        for (GroupDeviceDetailBean group : view.i0()) {
            if (group.isChecked()) {
                ids.add(group.getDeviceBean().getDevId());
            }
        }
        return ids;
    }

    /**
     * requestCode and resultCode are not examined. Devices whose removal failed are added back,
     * and devices whose addition failed are dropped. Example: checked [B,D], delFail [A], addFail
     * [D] gives [B,A].
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delFailIds != null && delFailIds.size() > 0) {
            for (String fail : delFailIds) {
                mCheckedDevIds.add(fail);
            }
        }
        if (addFailIds != null && addFailIds.size() > 0) {
            for (String fail : addFailIds) {
                if (mCheckedDevIds.contains(fail)) {
                    mCheckedDevIds.remove(fail);
                }
            }
        }
        updateGroupDevices(mCheckedDevIds);
    }

    /**
     * Writes the final member list through the zigbee group instance; an empty or null list does
     * nothing. Mode 1 posts 4 with groupId or 3 on error, and mode 2 posts 6 or 5.
     */
    public final void updateGroupDevices(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        if (mode == 1) {
            iZigbeeGroup.updateGroupDeviceList(homeId, ids, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    mHandler.sendMessage(MessageFactory.createErrorMessage(3, code, error));
                }

                @Override
                public void onSuccess() {
                    mHandler.sendMessage(MessageFactory.createMessage(4, groupId));
                }
            });
        } else if (mode == 2) {
            iZigbeeGroup.updateGroupDeviceList(homeId, ids, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    mHandler.sendMessage(MessageFactory.createErrorMessage(5, code, error));
                }

                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(6);
                }
            });
        }
    }

    /**
     * In mode 2, records which returned devices are already members before handing the list to
     * message 2; failures post 1.
     */
    public final void queryZigbeeDevicesToAddGroup(final String meshId) {
        mTuyaHome.queryZigbeeDeviceListToAddGroup(groupId, productId, meshId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> groupDeviceBeanList) {
                if (mode == 2) {
                    oldCheckList = new ArrayList<String>();
                    for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList ) {
                        if (groupDeviceBean.isChecked()) {
                            oldCheckList.add(groupDeviceBean.getDeviceBean().getDevId());
                        }
                    }
                }
                mHandler.sendMessage(MessageFactory.createResultMessage(2, groupDeviceBeanList));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageFactory.createErrorMessage(1, errorCode, errorMessage));
            }
        });
    }

    /**
     * Unlike the zigbee query, this records the baseline in both modes.
     */
    public void queryDevicesToAddGroup() {
        mTuyaHome.queryDeviceListToAddGroup(groupId, productId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> groupDeviceBeanList) {
                oldCheckList = new ArrayList<String>();
                for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList ) {
                    if (groupDeviceBean.isChecked()) {
                        oldCheckList.add(groupDeviceBean.getDeviceBean().getDevId());
                    }
                }
                mHandler.sendMessage(MessageFactory.createResultMessage(2, groupDeviceBeanList));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageFactory.createErrorMessage(1, errorCode, errorMessage));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // query device list failed
            case 1:
                DialogUtils.showError(activity, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                view.loadFinish();
                break;
            // query device list succeeded
            case 2:
                // Pre-checks the launching device: zigbee and 433 devices only when online, others
                // always. In mode 2 devId is null, so no entry matches and the SDK's checked flags
                // stay as they are.
                ArrayList<GroupDeviceBean> deviceBeans = (ArrayList<GroupDeviceBean>) ((Result) msg.obj).getObj();
                for (GroupDeviceBean groupDeviceBean :deviceBeans ) {
                    if (groupDeviceBean.getDeviceBean().getDevId().equals(devId)) {
                        if (groupDeviceBean.getDeviceBean().isZigBeeSubDev()
                                || groupDeviceBean.getDeviceBean().is433SubDev()) {
                            if (groupDeviceBean.isOnline()) {
                                groupDeviceBean.setChecked(true);
                            } else {
                                groupDeviceBean.setChecked(false);
                            }

                        } else {
                            groupDeviceBean.setChecked(true);
                        }
                    }
                }
                showDeviceList(deviceBeans);
                break;
            // create group, save devices, add or delete group devices failed
            case 3:
            case 5:
            case 8:
            case 9:
                DialogUtils.showError(activity, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            // group created
            case 4:
                // Passes the new group's id, carried as a Long in msg.obj, to the helpers.
                view.finishActivity();
                GroupDataHelper.notifyGroupCreated((Long) msg.obj);
                EventPostHelper.postDefaultEvent();
                EventPostHelper.postDelayEvent((Long) msg.obj);
                break;
            // group devices saved
            case 6:
                view.finishActivity();
                break;
            // zigbee group created, now add the selected devices
            case 7:
                // Adds the confirmed selection to the zigbee group just created, using the localId
                // stored by the create callback.
                addDevicesToGroup(localId, mCheckedDevIds);
                break;
            default:
                break;
        }
        // The base class's result is returned for every message, whether handled above or not.
        return super.handleMessage(msg);
    }

    /**
     * Puts online devices first and offline devices after, each keeping its original order. A null
     * or empty input, or a missing home bean, passes an empty list to the view.
     */
    public final void showDeviceList(ArrayList<GroupDeviceBean> groupDeviceBeanList) {
        List<GroupDeviceDetailBean> deviceDetailBeans = new ArrayList<>();
        List<GroupDeviceDetailBean> onlineList = new ArrayList<>();
        List<GroupDeviceDetailBean> offlineList = new ArrayList<>();
        if (groupDeviceBeanList != null && groupDeviceBeanList.size() > 0) {
            ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
            HomeBean homeBean = tuyaHome.getHomeBean();
            if (homeBean != null) {
                for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
                    GroupDeviceDetailBean detailBean = toDetailBean(groupDeviceBean, homeBean);
                    if (groupDeviceBean.isOnline()) {
                        onlineList.add(detailBean);
                    } else {
                        offlineList.add(detailBean);
                    }
                }
                deviceDetailBeans.addAll(onlineList);
                deviceDetailBeans.addAll(offlineList);
            }
        }
        view.m(deviceDetailBeans);
        view.loadFinish();
    }

    /**
     * Copies the check, online and product fields, and uses the home's name for every device. The
     * room name is left unset when the device has no room.
     */
    public final GroupDeviceDetailBean toDetailBean(GroupDeviceBean deviceBean, HomeBean homeBean) {
        GroupDeviceDetailBean device = new GroupDeviceDetailBean();
        device.setChecked(deviceBean.isChecked());
        device.setDeviceBean(deviceBean.getDeviceBean());
        device.setProductId(deviceBean.getProductId());
        device.setBelongHomeName(homeBean.getName());
        device.setOnline(deviceBean.isOnline());
        RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(deviceBean.getDeviceBean().getDevId());
        if (room != null) {
            device.setBelongRoomName(room.getName());
        }
        return device;
    }

    /**
     * Flips the entry's checked flag in place.
     */
    public void toggleChecked(GroupDeviceDetailBean deviceDetailBean) {
        deviceDetailBean.setChecked(!deviceDetailBean.isChecked());
        view.K0();
    }

}
