/*
 * Drives a screen that edits which mesh sub-devices belong to a local Bluetooth mesh group. The
 * constructor reads group, mesh and vendor ids from the activity intent and asks the group for its
 * member node ids. It then splits the mesh's devices into selected members and vendor-matched
 * candidates and snapshots both lists. Taps move devices between the two lists; on save, the
 * differences from the snapshot are sent through MeshGroupOperator by OperateTask, whose listener
 * posts progress, success or failure runnables onto the presenter's handler. List refreshes and
 * the success exit run through handleMessage with codes 2 and 4.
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

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.group.activity.bluemesh.MeshGroupListActivity;
import com.tuya.smart.group.mvp.contract.present.IMeshGroupListPresenter;
import com.tuya.smart.group.mvp.contract.view.IMeshGroupDeviceListView;
import com.tuya.smart.group.usecase.bean.MeshGroupFailBean;
import com.tuya.smart.group.usecase.callback.IMeshOperateGroupListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MeshGroupDeviceListPresenter extends BasePresenter implements IMeshGroupListPresenter {

    private static final String TAG = "MeshLocalGroupDeviceListPresenter";

    // 可选业务
    public ArrayList<DeviceBean> candidateDevices = new ArrayList<>();
    // 已选业务
    public ArrayList<DeviceBean> selectedDevices = new ArrayList<>();
    // 初始状态可选业务
    public ArrayList<DeviceBean> initialCandidates = new ArrayList<>();
    // 初始状态已选业务
    public ArrayList<DeviceBean> initialSelected = new ArrayList<>();
    public IMeshGroupDeviceListView listView;
    /**
     * Filled from intent extras by initData; vendorIds is a comma-separated list that
     * parseVendorIds splits.
     */
    public String meshId, groupId, vendorIds;
    public Activity hostActivity;
    public ITuyaBlueMeshGroup blueMeshGroup;
    public MeshGroupOperator operateModel;


    public MeshGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        hostActivity = activity;
        listView = view;
        operateModel = new MeshGroupOperator(activity);
        // Loading starts during construction, so the loading dialog and group query run before any
        // user action.
        initData();
    }

    /**
     * Membership is checked with contains, that is DeviceBean equals. With initial [A, B] and
     * current [B, C] this returns [C], and getRemovedDevices returns [A].
     */
    public ArrayList<DeviceBean> getAddedDevices() {
        ArrayList<DeviceBean> addDevices = new ArrayList<>();
        for (DeviceBean deviceBean : selectedDevices) {
            if (!initialSelected.contains(deviceBean)) {
                addDevices.add(deviceBean);
            }
        }
        return addDevices;
    }


    public ArrayList<DeviceBean> getRemovedDevices() {
        ArrayList<DeviceBean> removeDevices = new ArrayList<>();
        for (DeviceBean deviceBean : initialSelected) {
            if (!selectedDevices.contains(deviceBean)) {
                removeDevices.add(deviceBean);
            }
        }
        return removeDevices;
    }

    /**
     * 解析 vendoeIds
     */
    public final List<String> parseVendorIds() {
        List<String> vendorIdList = new ArrayList<>();
        // Null or empty input gives the empty ArrayList; otherwise the result is the fixed-size
        // list from Arrays.asList, e.g. "X,Y" gives ["X", "Y"].
        if (!TextUtils.isEmpty(vendorIds)) {
            vendorIdList = Arrays.asList(vendorIds.split(","));
        }
        return vendorIdList;
    }

    public final void showHelpPage() {
        LoadingDialogUtils.show(hostActivity);
        // Both callbacks dismiss the loading dialog. On success the returned url is opened through
        // RouteManager; on error the error text is shown as a toast.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                LoadingDialogUtils.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("Title", hostActivity.getString(BluemeshStrings.ty_mesh_ble_user_help_title));
                RouteManager.open(hostActivity, url);
            }

            @Override
            public void onError(String errorCode, String error) {
                LoadingDialogUtils.dismiss();
                ToastUtils.show(hostActivity, error);
            }
        });

    }

    /**
     * 初始化数据
     */
    public final void initData() {
        groupId = hostActivity.getIntent().getStringExtra("extra_local_group_id");
        meshId = hostActivity.getIntent().getStringExtra("meshId");
        vendorIds = hostActivity.getIntent().getStringExtra("extra_vendor_id");
        // The member query needs blueMeshGroup, so it is issued only after the instance is created
        // here.
        blueMeshGroup = TuyaHomeSdk.newBlueMeshLocalGroupInstance(groupId, meshId, "FFFF");
        queryLocalGroupDevices();
    }

    public void showSyncProgress() {
        // 向组中添加子设备
        ArrayList addDevices = getAddedDevices();
        // 从组中移除子设备
        ArrayList removeDevices = getRemovedDevices();

        // The total is added plus removed, fixed when the dialog opens, and the listener later
        // fills %s with its count. With 2 added and 1 removed, the text starts as "0/3" followed
        // by the tip.
        String progress = "%s/" + (addDevices.size() + removeDevices.size()) + "  " + hostActivity.getString(BluemeshStrings.ty_mesh_ble_add_group_tip);
        Dialog progressDialog = new Dialog(hostActivity, CommonStyles.TY_Progress_Dialog);
        progressDialog.setContentView(BluemeshLayouts.bluemesh_dialog_progress);
        TextView progressView = (TextView) progressDialog.findViewById(CommonIds.progress_dialog_message);
        progressView.setText(String.format(progress, "0"));
        // The user cannot dismiss the dialog; FailureReporter cancels it once the operation
        // finishes.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The operation starts on the presenter's handler 1000 ms after the dialog is shown.
        mHandler.postDelayed(new OperateTask(this, addDevices, removeDevices, progressView, progress, progressDialog), 1000);
    }

    /**
     * 本地查询分组
     */
    public final void queryLocalGroupDevices() {
        //LoadingDialog
        LoadingDialogUtils2.show(hostActivity, hostActivity.getString(BluemeshStrings.loading));
        // Both outcomes end in loadGroupDevices. On error an empty id list is passed, so the group
        // is treated as having no members.
        blueMeshGroup.queryDeviceInGroupByLocal(new ILocalQueryGroupDevCallback() {
            @Override
            public void onSuccess(List<String> devIdList) {
                L.d(TAG, "query group dev " + devIdList);
                LoadingDialogUtils2.dismiss();
                loadGroupDevices(devIdList);
            }

            @Override
            public void onError(String errorCode, String error) {
                L.d(TAG, "query group dev error " + errorCode + "  " + error);
                LoadingDialogUtils2.dismiss();
                loadGroupDevices(new ArrayList());
            }
        });
    }

    //region --- dialogs
    public void showUnadminDialog() {
        // The confirm callback does nothing; only the other callback opens the help page.
        FamilyDialogUtils.a(hostActivity, null,
                hostActivity.getString(BluemeshStrings.ty_mesh_ble_group_unadmin),
                hostActivity.getString(BluemeshStrings.cancel_tip),
                hostActivity.getString(BluemeshStrings.ty_mesh_ble_open_help),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void a() {
                        showHelpPage();
                    }
                });

    }

    /**
     * 操作成功后弹窗
     */
    public void showOperateSuccess() {
        L.d(TAG, "showOperateSuccessDialog");
        // Sent as message code 4, so the toast and the finish run in handleMessage.
        mHandler.sendMessage(MessageFactory.create(4));

    }

    /**
     * 操作失败后弹窗
     */
    public void showOperateFailDialog(ArrayList<MeshGroupFailBean> failBeanArrayList, int total) {
        L.d(TAG, "showOperateFaileDialog");
        // The failures are listed in a RecyclerView inside the dialog, and confirming closes the
        // activity.
        MeshGroupFailAdapter adapter = new MeshGroupFailAdapter(hostActivity);
        adapter.setData(failBeanArrayList);
        View contentView = LayoutInflater.from(hostActivity).inflate(BluemeshLayouts.bluemesh_dialog_custom_list, null);
        RecyclerView recyclerView = contentView.findViewById(BluemeshIds.dialog_simple_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        FamilyDialogUtils.a(hostActivity, hostActivity.getString(BluemeshStrings.ty_mesh_ble_group_list_failure), "",
                hostActivity.getString(BluemeshStrings.ty_alert_confirm), "", false, contentView,
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object data) {
                        listView.finishActivity();
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                });
    }
    //endregion

    public final void refreshView() {
        // Hands both lists to the view and ends its loading state; runs after every move and on
        // message code 2.
        listView.c(selectedDevices, candidateDevices);
        listView.loadFinish();
    }

    /**
     * 从可选择中移动到已选中
     */
    public void addToSelected(DeviceBean deviceBean) {
        // remove drops the first equal element, and the view refreshes straight away.
        candidateDevices.remove(deviceBean);
        selectedDevices.add(deviceBean);
        refreshView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 2 follows loadGroupDevices and code 4 follows a fully successful operation; any
        // other code only reaches the base class.
        switch (msg.what) {
            case 2:
                refreshView();
                break;
            case 4:
                ToastUtils.showSuccess(hostActivity, hostActivity.getString(BluemeshStrings.success));
                listView.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Save action: comparing against the snapshot means that moving a device out and back counts
     * as no change and just closes the screen; otherwise the sync starts.
     */
    @Override
    public void E() {
        // 没有新增或移除的设备时直接关闭页面
        if (getAddedDevices().isEmpty() && getRemovedDevices().isEmpty()) {
            listView.finishActivity();
        } else {
            showSyncProgress();
        }
    }

    /**
     * Closes the screen without sending any changes.
     */
    @Override
    public void G() {
        listView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the group instance after the base class cleanup.
        if (blueMeshGroup != null) {
            blueMeshGroup.onDestroy();
        }
    }

    /**
     * 从已选中移动到可选择中
     */
    public void removeFromSelected(DeviceBean deviceBean) {
        selectedDevices.remove(deviceBean);
        candidateDevices.add(deviceBean);
        refreshView();
    }


    public final void loadGroupDevices(List<String> devIdList) {
        // The working lists are rebuilt from scratch on each load.
        candidateDevices.clear();
        selectedDevices.clear();
        // 获取当前 meshid 里面的所有子设备列表
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId);
        // 筛选支持的设备
        List<String> supportVendorList = parseVendorIds();
        // With no vendor ids the method stops after a toast: both lists stay empty, no snapshot is
        // taken and no refresh message is sent.
        if (supportVendorList.isEmpty()) {
            ToastUtils.show(hostActivity, "parameter error");
            return;
        }
        // The set merges a device matched by several vendor ids, as judged by DeviceBean equals
        // and hashCode; its iteration order, not the mesh list order, becomes the candidate order.
        Set<DeviceBean> deviceBeanSet = new HashSet<>();
        for (DeviceBean bean : devices) {
            for (String vendorId : supportVendorList) {
                // A device whose category resolves to an empty string never matches.
                String category = CategoryCodeResolver.resolve(bean.getCategory());
                if (TextUtils.isEmpty(category)) {
                    continue;
                }
                if (bean.isBlueMesh()) {
                    // For mesh devices, a vendor id starting with FF matches on characters 2 and 3
                    // only, so "FF12" matches category "AB12"; any other id must equal the
                    // category exactly.
                    if (vendorId.startsWith("FF")) {
                        if (TextUtils.equals(vendorId.substring(2, 4), category.substring(2, 4))) {
                            deviceBeanSet.add(bean);
                        }
                    } else {
                        if (TextUtils.equals(vendorId, category)) {
                            deviceBeanSet.add(bean);
                        }
                    }
                } else {
                    // For other devices, an id whose second character is F matches on last then
                    // first character: "1F0A" and category "1X2A" both reorder to "A1". Ids that
                    // are not exactly four characters long give an empty flag and so need an exact
                    // match.
                    String flag = extractFlagChar(vendorId);
                    if (flag.equals("F")) {
                        // flag 为 F 时只比较首尾两个字符
                        if (TextUtils.equals(reorderCategoryCode(vendorId), reorderCategoryCode(category))) {
                            deviceBeanSet.add(bean);
                        }
                    } else {
                        if (TextUtils.equals(vendorId, category)) {
                            deviceBeanSet.add(bean);
                        }
                    }
                }
            }
        }
        candidateDevices.addAll(deviceBeanSet);
        // Member node ids are resolved to beans, and ids that resolve to null are dropped.
        for (String id : devIdList) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(meshId, id);
            if (bean != null) {
                selectedDevices.add(bean);
            }
        }
        // The loop runs over a copy so candidates can be removed mid-loop without
        // ConcurrentModificationException. A candidate is dropped when any selected device has the
        // same devId, so no member shows in both lists.
        List<DeviceBean> tempList = new ArrayList<>();
        tempList.addAll(candidateDevices);
        for (DeviceBean deviceBean : tempList) {
            for (DeviceBean selectedDevice : selectedDevices) {
                if (TextUtils.equals(selectedDevice.getDevId(), deviceBean.getDevId())) {
                    candidateDevices.remove(deviceBean);
                }
            }
        }
        // This snapshot is what getAddedDevices and getRemovedDevices compare against to find the
        // changes to sync.
        initialSelected.addAll(selectedDevices);
        initialCandidates.addAll(candidateDevices);
        // The refresh is posted as message code 2 rather than called directly.
        mHandler.sendMessage(MessageFactory.create(2, candidateDevices));
    }

    /**
     * An offline device is never moved. Otherwise type 1 moves it out of the selected list, and
     * any other type moves it in.
     */
    @Override
    public void a(int type, DeviceBean deviceBean) {
        // 如果当前状态是离线的话就显示对话框
        if (!deviceBean.getIsOnline()) {
            showUnadminDialog();
        } else {
            if (type == 1) {
                // 删掉panel  从已选择列表到可选择列表
                removeFromSelected(deviceBean);
            } else {
                // add panel
                addToSelected(deviceBean);
            }
        }
    }

    /**
     * Runs on the handler after the delay and starts the group operation. As the constructor
     * assigns them, candidates holds the devices to add and selected the devices to remove; their
     * sizes sum to the total shown.
     */
    private static class OperateTask implements Runnable {
        private final MeshGroupDeviceListPresenter presenter;
        private final ArrayList selected;
        private final TextView progressText;
        private final String progressFormat;
        private final Dialog dialog;
        private final ArrayList candidates;

        OperateTask(MeshGroupDeviceListPresenter presenter, ArrayList addDevices, ArrayList removeDevices, TextView progressView, String progress, Dialog progressDialog) {
            this.presenter = presenter;
            this.candidates = addDevices;
            this.selected = removeDevices;
            this.progressText = progressView;
            this.progressFormat = progress;
            this.dialog = progressDialog;
        }

        public void run() {
            presenter.operateModel.operate(presenter.blueMeshGroup, candidates, selected, new OperateListener(this));
        }

        /**
         * Both updaters write the same format with the count the listener received, so success and
         * failure callbacks update one progress line.
         */
        private static class ProgressUpdater implements Runnable {
            private final OperateListener listener;
            private final int progress;

            ProgressUpdater(OperateListener listener, int progress) {
                this.listener = listener;
                this.progress = progress;
            }

            public void run() {
                listener.task.progressText.setText(String.format(listener.task.progressFormat, progress + ""));
            }
        }

        private static class FailureProgressUpdater implements Runnable {
            private final OperateListener listener;
            private final int progress;

            FailureProgressUpdater(OperateListener listener, int progress) {
                this.listener = listener;
                this.progress = progress;
            }

            public void run() {
                listener.task.progressText.setText(String.format(listener.task.progressFormat, progress + ""));
            }
        }

        /**
         * Runs when the operator reports completion. A null or empty failure list means success
         * (toast and finish via code 4); otherwise the failure dialog is shown. Each failure is
         * logged, and the progress dialog is cancelled last.
         */
        private static class FailureReporter implements Runnable {
            private final OperateListener listener;
            private final ArrayList failures;

            FailureReporter(OperateListener listener, ArrayList failures) {
                this.listener = listener;
                this.failures = failures;
            }

            public void run() {
                L.d(TAG, "operateFail finish ");
                if (failures == null || failures.isEmpty()) {
                    listener.task.presenter.showOperateSuccess();
                } else {
                    listener.task.presenter.showOperateFailDialog(failures, listener.task.candidates.size() + listener.task.selected.size());
                }
                if (failures != null) {
                    Iterator iterator = failures.iterator();
                    while (iterator.hasNext()) {
                        MeshGroupFailBean failBean = (MeshGroupFailBean) iterator.next();
                        L.e(TAG, "operateFinish fail:" + failBean.getName());
                    }
                }
                listener.task.dialog.cancel();
            }
        }

        /**
         * Moves operator callbacks onto the presenter's handler: b reports a success count, a with
         * a bean reports a failure count, and a with a list reports completion.
         */
        private static class OperateListener implements IMeshOperateGroupListener {
            private final OperateTask task;

            OperateListener(OperateTask task) {
                this.task = task;
            }

            public void b(DeviceBean deviceBean, int success) {
                L.d(TAG, "operateSuccess bean:" + deviceBean.getName() + "success " + success);
                progressHandler(task.presenter).post(new ProgressUpdater(this, success));
            }

            public void a(DeviceBean deviceBean, int failure) {
                L.d(TAG, "operateFail bean:" + deviceBean.getName() + "success " + failure);
                failHandler(task.presenter).post(new FailureProgressUpdater(this, failure));
            }

            public void a(ArrayList<MeshGroupFailBean> failures) {
                mainHandler(task.presenter).post(new FailureReporter(this, failures));
            }
        }
    }

    // Handler accessors used by the nested operation callbacks
    public static SafeHandler progressHandler(MeshGroupDeviceListPresenter presenter) {
        // All three accessors return the same mHandler, so progress, failure and completion
        // runnables run on one handler in the order they are posted.
        return presenter.mHandler;
    }

    public static SafeHandler mainHandler(MeshGroupDeviceListPresenter presenter) {
        return presenter.mHandler;
    }

    public static SafeHandler failHandler(MeshGroupDeviceListPresenter presenter) {
        return presenter.mHandler;
    }

    /**
     * 假设输入的字符串是 "abcd"，结果将是 "da" 的字符串
     */
    public static String reorderCategoryCode(String categoryCode) {
        // Returns the last character followed by the first; empty input, or input not exactly four
        // characters long, gives an empty string.
        if (TextUtils.isEmpty(categoryCode) || categoryCode.length() != 4) return "";
        String one = categoryCode.substring(3, 4);
        String two = categoryCode.substring(0, 1);
        return one + two;
    }

    /**
     * 方法提取输入的字符串 categoryCode 的第二位字符。
     */
    public static String extractFlagChar(String categoryCode) {
        // Returns an empty string for input not exactly four characters long, which
        // loadGroupDevices then treats as not F.
        if (TextUtils.isEmpty(categoryCode) || categoryCode.length() != 4) return "";
        return categoryCode.substring(1, 2);
    }
}
