/*
 * Drives the beacon group device screen. A group id in the launching intent chooses between
 * editing an existing group (mode 2) and creating a new one (mode 1). Candidate and selected
 * device lists are filled from the SDK cache, filtered by beacon category, and taps move devices
 * between them. Saving diffs the current selection against snapshots taken at load time: a new
 * group is first created through the home SDK and then filled, while an existing group is changed
 * directly. The add runnables and their listeners report progress and results back through
 * mHandler, and handleMessage turns result messages into toasts, events and finishing the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.group.activity.bluemesh.MeshGroupListActivity;
import com.tuya.smart.group.mvp.contract.present.IMeshGroupListPresenter;
import com.tuya.smart.group.mvp.contract.view.IMeshGroupDeviceListView;
import com.tuya.smart.group.usecase.bean.MeshGroupFailBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomePatch;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.builder.GroupCreateBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeshGroupDevicePresenter extends BasePresenter implements IMeshGroupListPresenter {
    public Activity activity;
    public IMeshGroupDeviceListView view;
    /**
     * parseIntent sets this before loadDevices reads it: 1 when no group id was passed, 2 when one
     * was.
     */
    public int groupMode = 0;//默认0，1：新建组，2：已有组-编辑
    /**
     * Id of the group being edited, or of the group just created once createGroup succeeds; the
     * finish message carries it.
     */
    public long groupId;
    /**
     * Built in initOperator; both add runnables call it to apply adds and deletes.
     */
    public MeshGroupOperator meshOperator;
    //用来创建蓝牙组的productId
    public String productId;
    /**
     * Cached group data. initExistingGroup stops when it is null, and its category is the filter
     * for an existing group that has no devices.
     */
    public GroupBean groupBean;
    /**
     * Devices that may join but are not chosen; a(int, DeviceBean) moves them to and from
     * selectedDevices.
     */
    public ArrayList<DeviceBean> candidateDevices = new ArrayList<>();
    public ArrayList<DeviceBean> selectedDevices = new ArrayList<>();
    /**
     * Candidates at load time; filled alongside candidateDevices but not read by the diff methods.
     */
    public ArrayList<DeviceBean> initialCandidates = new ArrayList<>();
    /**
     * Members at load time. When this snapshot is empty (a new group, or an existing group with no
     * devices), every selected device counts as an add and none as a delete.
     */
    public ArrayList<DeviceBean> initialSelected = new ArrayList<>();
    /**
     * Beacon category that every listed device must share; the loaders set it.
     */
    public String category;
    //新建组时用到的deviceId
    public String deviceId;
    public String newGroupName;


    /**
     * Group instance passed to the add runnables. It stays null until initExistingGroup finds the
     * group or createGroup succeeds, and onDestroy releases it.
     */
    public ITuyaGroup tuyaGroup;

    public MeshGroupDevicePresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView listView) {
        this.activity = activity;
        this.view = listView;
        // Order matters: parseIntent sets groupMode and groupId, and loadDevices needs both to
        // pick a loader and a group.
        initOperator();
        parseIntent();
        loadDevices();
    }

    /**
     * Static accessors for the runnables and listeners; each handler getter below returns the same
     * mHandler.
     */
    public static ITuyaGroup getTuyaGroup(MeshGroupDevicePresenter presenter) {
        return presenter.tuyaGroup;
    }

    public static SafeHandler getExistingSuccessHandler(MeshGroupDevicePresenter presenter) {
        return presenter.mHandler;
    }

    public static SafeHandler getExistingFailListHandler(MeshGroupDevicePresenter presenter) {
        return presenter.mHandler;
    }

    public static SafeHandler getExistingFailHandler(MeshGroupDevicePresenter presenter) {
        return presenter.mHandler;
    }

    public static SafeHandler getRetryHandler(MeshGroupDevicePresenter presenter) {
        return presenter.mHandler;
    }

    public static SafeHandler getNewSuccessHandler(MeshGroupDevicePresenter presenter) {
        return presenter.mHandler;
    }

    public static SafeHandler getNewFailListHandler(MeshGroupDevicePresenter presenter) {
        return presenter.mHandler;
    }

    public static SafeHandler getNewFailHandler(MeshGroupDevicePresenter presenter) {
        return presenter.mHandler;
    }

    public void loadDevices(){
        // Mode 1 lists candidates for a new group; any other mode loads the existing group.
        if (groupMode == 1) {
            //进入页面，请求数据
            loadAddDevicesForEdit();
        } else {
            initExistingGroup();
        }
    }

    public void initOperator() {
        meshOperator = new MeshGroupOperator(activity);
    }

    public void parseIntent() {
        // -1 marks a missing id.
        long paramGroupId = -1l;
        if (activity.getIntent() != null) {
            paramGroupId = activity.getIntent().getLongExtra("groupId", -1l);
            // Falls back to a string extra when no long extra is present, e.g. "42" parses to 42;
            // a non-numeric string makes parseLong throw.
            if (paramGroupId == -1) {
                String paramGid = activity.getIntent().getStringExtra("groupId");
                if (paramGid != null && !paramGid.isEmpty()) {
                    paramGroupId = Long.parseLong(paramGid);
                }
            }
            productId = activity.getIntent().getStringExtra("extra_product_id");
            deviceId = activity.getIntent().getStringExtra("extra_device_id");
        }
        L.d("BeaconGroupDeviceListPresenter", "groupId=" + paramGroupId);
        //已有组，编辑
        if (paramGroupId != -1) {
            this.groupId = paramGroupId;
            groupMode = 2;
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            GroupBean groupBean = this.groupBean;
            if (groupBean != null) {
                String groupName = groupBean.getName();
            }
        } else {
            //新组创建
            groupMode = 1;
        }
    }

    /**
     * 加载新建组的可选设备
     */
    public void loadAddDevicesForEdit() {
        candidateDevices.clear();
        long homeId = getHomeId();
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        HashMap<String, String> categoryMap = getBeaconCategoryMap();
        // The category comes from the device passed as extra_device_id; if that device has no
        // mapped category, no device qualifies and the list stays empty.
        category = categoryMap.get(deviceId);

        for (DeviceBean item : deviceBeanList) {
            if (item.isVirtual()) {//虚拟设备都不能进入组
                continue;
            }
            if (item.isBeacon()) {
                // A device qualifies only if it is not virtual, is a beacon, and its mapped
                // category equals the non-empty group category.
                if (category != null && !TextUtils.isEmpty(category) && TextUtils.equals(category, categoryMap.get(item.getDevId()))) {
                    candidateDevices.add(item);
                    initialCandidates.add(item);
                }
            }
        }
        // The refresh is requested through message 2 instead of being called directly;
        // handleMessage then calls refreshDeviceView.
        mHandler.sendMessage(MessageFactory.obtainMessage(2, candidateDevices));
    }

    /**
     * 加载已有组数据
     */
    public final void initExistingGroup() {
        // When the group is missing, tuyaGroup stays null, the lists stay empty and the view is
        // not refreshed.
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        //如果已有组非法，直接返回
        if (groupBean == null) {
            return;
        }
        tuyaGroup= TuyaHomeSdk.newGroupInstance(groupId);
        loadGroupDeviceLists();
    }


    /**
     * Rebuilds all four lists from the SDK cache, then snapshots the selection so that a later
     * save can be diffed against it.
     */
    public synchronized void loadGroupDeviceLists() {
        candidateDevices.clear();
        selectedDevices.clear();
        initialCandidates.clear();
        initialSelected.clear();
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId);
        //组内存在设备
        if (deviceBeans != null && deviceBeans.size() > 0) {
            //用组内第一个设备的beacon category过滤设备
            String devId = deviceBeans.get(0).getDevId();
            HashMap<String, String> categoryMap = getBeaconCategoryMap();
            // If that first member has no mapped category, category is null and no device
            // qualifies.
            category = categoryMap.get(devId);
            List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(getHomeId());
            for (DeviceBean item : deviceBeanList) {
                if (item.isVirtual()) {//虚拟设备都不能进入组
                    continue;
                }
                if (item.isBeacon()) {
                    if (category != null && !TextUtils.isEmpty(category) && TextUtils.equals(category, categoryMap.get(item.getDevId()))) {
                        L.d("BeaconGroupDeviceListPresenter", "bean--->  nodeid:" + item.getNodeId() + "  productId:" + item.getProductId() + "   devId:" + item.getDevId());
                        candidateDevices.add(item);
                    }
                }
            }
            // Iterates a copy because matching devices are removed from candidateDevices inside
            // the loop; removing from the list being iterated would throw
            // ConcurrentModificationException.
            ArrayList<DeviceBean> deviceBeanArrayList = new ArrayList<DeviceBean>(candidateDevices);
            for (DeviceBean item1 : deviceBeanArrayList) { //  组内列表数据展示，需要用全部列表数据list和组内列表数据list进行判断
                for (DeviceBean item2 : deviceBeans) {
                    // Membership is matched by devId. For example, home devices A, B and C with
                    // group member B give selected [B] and candidates [A, C].
                    if (item2.getDevId().equals(item1.getDevId())) {
                        selectedDevices.add(item1);
                        candidateDevices.remove(item1);
                    }
                }
            }
            // Snapshots are taken after the split, so initialSelected holds exactly the current
            // members.
            initialSelected.addAll(selectedDevices);
            initialCandidates.addAll(candidateDevices);
        } else {//可添加设备列表，根据group bean中的category过滤设备
            List<DeviceBean> deviceBeans1 = TuyaHomeSdk.getDataInstance().getHomeDeviceList(getHomeId());
            HashMap<String, String> categoryMap = getBeaconCategoryMap();
            // With no members, the group bean's own category is the filter, and initialSelected
            // stays empty.
            category = groupBean.getCategory();
            for (DeviceBean item : deviceBeans1) {
                if (item.isVirtual()) {//虚拟设备都不能进入组
                    continue;
                }
                if (item.isBeacon()) {
                    if (category != null && !TextUtils.isEmpty(category) && TextUtils.equals(category, categoryMap.get(item.getDevId()))) {
                        candidateDevices.add(item);
                        initialCandidates.add(item);
                    }
                }
            }
        }
        refreshDeviceView();
    }

    @Override
    public void a(int groupType, DeviceBean bean) {
        if (!bean.getIsOnline()) {
            showUnadminDialog();
            return;
        }
        // groupType 1 means the tap came from the selected list.
        if (groupType == 1) {
            //从选中列表到可选列表
            moveToCandidates(bean);
        } else {
            //从可选列表到选中列表
            moveToSelected(bean);
        }
    }


    public void showUnadminDialog() {
        FamilyDialogUtils.a(activity, null,
                activity.getString(BluemeshStrings.ty_mesh_ble_group_unadmin),
                activity.getString(BluemeshStrings.cancel_tip),
                activity.getString(BluemeshStrings.ty_mesh_ble_open_help), new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void a() {
                        // Only the help button opens the help page; confirming does nothing.
                        openHelpPage();
                    }

                    @Override
                    public void onConfirmClick() {

                    }
                });
    }

    public void showRenameDialog() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        String hintName = activity.getString(BluemeshStrings.group_item_flag);
        // The default input text is the device name, a space and the group_item_flag string; a
        // missing device leaves only the space and the suffix.
        String devName = bean != null ? bean.getName() : "";
        FamilyDialogUtils.a(activity, activity.getString(BluemeshStrings.group_rename_dialog_title),
                "", devName + " " + hintName, activity.getString(BluemeshStrings.ty_cancel),
                activity.getString(BluemeshStrings.save), new FamilyDialogUtils.InputDialogListener() {

                    @Override
                    public boolean a(String editTextStr) {
                        // Empty input shows a toast and returns false without creating anything;
                        // non-empty input starts createGroup and returns true.
                        if (TextUtils.isEmpty(editTextStr)) {
                            ToastUtils.showToastRes(activity, BluemeshStrings.group_add_name_empty);
                            return false;
                        } else {
                            createGroup(editTextStr);
                            return true;
                        }
                    }
                });
    }

    public void createGroup(String groupName) {
        //创建组
        String productId = this.productId;
        String category = this.category;
        long homeId = getHomeId();
        // getHomeId returns 0 when no family service exists; the method then returns before the
        // loading dialog is shown, so nothing happens.
        if (homeId == 0) {
            return;
        }

        LoadingDialogUtils2.showLoading(activity, activity.getString(BluemeshStrings.loading));
        GroupCreateBuilder builder = new GroupCreateBuilder()
                .setCategory(category)
                .setHomeId(homeId)
                .setProductId(productId)
                .setName(groupName)
                .setGroupType(4);
        TuyaHomeSdk.newHomeInstance(homeId).createCommonGroup(builder, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                LoadingDialogUtils2.dismissLoading();
                groupId = result;
                groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                newGroupName = groupName;
                tuyaGroup = createGroupInstance(groupId);
                //批量添加设备
                showNewGroupAddProgress();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On failure it only logs, toasts and hides the loading dialog; groupId and
                // tuyaGroup keep their earlier values.
                L.e("BeaconGroupDeviceListPresenter", "renameGroup onError " + errorCode + "  " + errorMsg);
                ToastUtils.showToast(activity, activity.getString(R.string.fail) + " " + errorMsg);
                LoadingDialogUtils2.dismissLoading();
            }
        });
    }

    public ITuyaGroup createGroupInstance(long groupId){
        return TuyaHomeSdk.newGroupInstance(this.groupId);
    }

    /**
     * Maps devId to beacon category from the home's device business properties. It returns an
     * empty map when the patch or the list is missing, and a later entry with the same devId
     * overwrites an earlier one.
     */
    public HashMap<String, String> getBeaconCategoryMap() {
        HashMap<String, String> deviceCategoryMap = new HashMap<>();
        ITuyaHomePatch mHomePatch = PluginManager.service(ITuyaHomePlugin.class).newHomePatchInstance(getHomeId());
        if (mHomePatch != null) {
            List<DeviceBizPropBean> deviceBizPropBeanList = mHomePatch.getDeviceBizPropList();
            if (deviceBizPropBeanList != null && deviceBizPropBeanList.size() > 0) {
                for (DeviceBizPropBean item : deviceBizPropBeanList) {
                    deviceCategoryMap.put(item.getDevId(), item.getBeaconCategory());
                }
            }
        }
        return deviceCategoryMap;
    }

    /**
     * Returns 0 when the family service is not registered; createGroup treats 0 as having no home.
     */
    public long getHomeId() {
        long homeId = 0l;
        AbsFamilyService mFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (mFamilyService != null) {
            homeId = mFamilyService.i();
        }
        return homeId;
    }

    /**
     * Selected devices missing from the load-time snapshot. contains relies on DeviceBean.equals,
     * and the lists hold the same instances moved between them.
     */
    public ArrayList<DeviceBean> getAddDevices() {
        ArrayList<DeviceBean> addDevices = new ArrayList<>();
        for (DeviceBean item : selectedDevices) {//新添加入组的
            if (!initialSelected.contains(item)) {
                addDevices.add(item);
            }
        }
        L.e("BeaconGroupDeviceListPresenter", "getAddDevice:" + addDevices.size());
        return addDevices;
    }

    /**
     * Load-time members that are no longer selected. For example, initial [A, B] and current [B,
     * C] give adds [C] and deletes [A].
     */
    public ArrayList<DeviceBean> getDeleteDevices() {
        ArrayList<DeviceBean> deleteDevices = new ArrayList<>();
        for (DeviceBean item : initialSelected) {//被踢出组
            if (!selectedDevices.contains(item)) {
                deleteDevices.add(item);
            }
        }
        L.e("BeaconGroupDeviceListPresenter", "getDeleteDevice:" + deleteDevices.size());
        return deleteDevices;
    }


    public void moveToSelected(DeviceBean bean) {
        L.e("BeaconGroupDeviceListPresenter", "addDeviceToMeshGroup  getDevId：" + bean.getDevId());
        candidateDevices.remove(bean);
        selectedDevices.add(bean);
        refreshDeviceView();

    }

    public void moveToCandidates(DeviceBean bean) {
        selectedDevices.remove(bean);
        candidateDevices.add(bean);
        refreshDeviceView();
    }

    public void sendFinishMessage() {
        // Message 4 carries the group id; handleMessage then toasts success, notifies the group
        // change and finishes the activity.
        mHandler.sendMessage(MessageFactory.createMessage(4, Long.valueOf(groupId)));
    }

    @Override
    public void E() {
        if (groupMode == 1) {//新建组 输入组名
            showRenameDialog();
        } else {
            if (getAddDevices().isEmpty() && getDeleteDevices().isEmpty()) {
                //没有增加设备，也没有删除设备 点击保存直接退出当前页面
                view.finishActivity();
            } else {//已有组 编辑

                showExistingGroupAddProgress();
            }
        }
    }


    public void showExistingGroupAddProgress() {
        final ArrayList<DeviceBean> addDevices = getAddDevices();
        final ArrayList<DeviceBean> deleteDevices = getDeleteDevices();
        // The template has one %s for the running count. For example, 2 adds and 1 delete give
        // "%s/3  " plus the tip, first shown as "0/3  ...".
        final String progressTmp = "%s/" + (addDevices.size()+deleteDevices.size()) + "  " + activity.getString(BluemeshStrings.ty_mesh_ble_add_group_tip);
        final Dialog loadingDialog = new Dialog(activity, R.style.TY_Progress_Dialog);
        loadingDialog.setContentView(BluemeshLayouts.bluemesh_dialog_progress);
        final TextView textView = (TextView) loadingDialog.findViewById(R.id.progress_dialog_message);
        textView.setText(String.format(progressTmp, "0"));
        // The back key can cancel the dialog but an outside touch cannot; the finish runnable
        // cancels it when the run ends.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // The mesh operation starts on mHandler one second after the dialog appears.
        mHandler.postDelayed(new ExistingGroupAddRunnable(this,addDevices,deleteDevices,textView,progressTmp,loadingDialog),1000);

    }

    /**
     * Uses the same dialog as the edit path but runs NewGroupAddRunnable, whose listener posts
     * through the new-group handler getters (the same mHandler).
     */
    public void showNewGroupAddProgress() {
        final ArrayList<DeviceBean> addDevices = getAddDevices();
        final ArrayList<DeviceBean> deleteDevices = getDeleteDevices();
        final String progressTmp = "%s/" + (addDevices.size()+deleteDevices.size()) + "  " + activity.getString(BluemeshStrings.ty_mesh_ble_add_group_tip);
        final Dialog loadingDialog = new Dialog(activity, R.style.TY_Progress_Dialog);
        loadingDialog.setContentView(BluemeshLayouts.bluemesh_dialog_progress);
        final TextView textView = (TextView) loadingDialog.findViewById(R.id.progress_dialog_message);
        textView.setText(String.format(progressTmp, "0"));
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        mHandler.postDelayed(new NewGroupAddRunnable(this,addDevices,deleteDevices,textView,progressTmp,loadingDialog),1000);
    }

    @Override
    public void G() {
        view.finishActivity();
    }

    /**
     * 选中mesh设备列表和可选设备列表在每次变化之后都进行刷新
     */
    public final void refreshDeviceView() {
        // Passes the live lists to the view, so every move must be followed by this call.
        view.c(selectedDevices, candidateDevices);
        view.loadFinish();
    }

    /**
     * totalCount is adds plus deletes from the run; only new mode compares it with the failure
     * count.
     */
    public void showGroupFailDialog(final ArrayList<MeshGroupFailBean> failList, final int totalCount) {
        MeshGroupFailAdapter meshGroupFailAdapter = new MeshGroupFailAdapter(activity);
        meshGroupFailAdapter.setData(failList);
        View customView = LayoutInflater.from(activity).inflate(BluemeshLayouts.bluemesh_dialog_custom_list, null);
        RecyclerView failRecyclerView = (RecyclerView) customView.findViewById(BluemeshIds.dialog_simple_listview);
        failRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        failRecyclerView.setAdapter(meshGroupFailAdapter);
        FamilyDialogUtils.a(activity, activity.getString(BluemeshStrings.ty_mesh_ble_group_list_failure),
                "", activity.getString(BluemeshStrings.ty_alert_confirm), "", false, customView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (groupMode == 1) {//新建组
                            // Example: with 3 operations, 3 failures notify the change and exit,
                            // while 1 failure sends the same message 4 as a full success.
                            if (failList.size() == totalCount) {//全部失败，直接退出
                                GroupDataHelper.notifyGroupChanged(groupId);
                                view.finishActivity();
                                EventPostHelper.postDefaultEvent();
                            } else {
                                getRetryHandler(MeshGroupDevicePresenter.this).sendMessage(MessageFactory.createMessage(4, Long.valueOf(groupId)));
                            }
                        } else {//已有组 操作失败，直接退出
                            // Edit mode finishes without message 4, so GroupDataHelper is not
                            // notified here.
                            view.finishActivity();

                        }
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                });
    }

    public final void openHelpPage() {
        LoadingDialogUtils.showLoading(activity);
        // Looks up the help URL by biz code and key and opens it; on error the message is shown as
        // a toast. The loading dialog stays up until one of the callbacks runs.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String mesh2) {
                LoadingDialogUtils.dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putString("Title", activity.getString(BluemeshStrings.ty_mesh_ble_user_help_title));
                RouteManager.openUrl(activity, mesh2);
            }

            @Override
            public void onError(String errorCode, String erroMsg) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity, erroMsg);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {//刷新设备列表
                refreshDeviceView();
                break;
            }
            case 8: {//删除mesh设备成功
                L.e("BeaconGroupDeviceListPresenter", "WHAT_DELETE_DEVICE_SUCCESS ");
                ToastUtils.showShortToast(activity, activity.getString(BluemeshStrings.success));
                view.finishActivity();
                // Only edit mode posts the refresh events here.
                if (groupMode == 2) {
                    EventPostHelper.postDefaultEvent();
                    TuyaSdk.getEventBus().post(new DefaultEvent());
                }
                break;
            }
            case 6: {
                ToastUtils.showShortToast(activity, activity.getString(BluemeshStrings.success));
                view.finishActivity();
                break;
            }
            case 4: {
                ToastUtils.showShortToast(activity, activity.getString(BluemeshStrings.success));
                // The cast works because sendFinishMessage and the retry path both box groupId
                // with Long.valueOf.
                long groupId = (long) msg.obj;
                GroupDataHelper.notifyGroupChanged(groupId);
                view.finishActivity();
                // Only a new group posts the extra events, including the delayed one for its id.
                if(groupMode==1) {
                    EventPostHelper.postDefaultEvent();
                    EventPostHelper.postDelayEvent(groupId);
                }
                break;
            }
            case 1:
            case 3: {
                ToastUtils.showShortToast(activity, ((Result) msg.obj).getError());
                break;
            }
            case 5: {
                ToastUtils.showShortToast(activity, ((Result) msg.obj).getError());
                break;
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // tuyaGroup is null when the group was never found or created.
        if (tuyaGroup != null) {
            tuyaGroup.onDestroy();
        }
    }
}
