/*
 * Drives a screen where the user marks one group or one device for sync control. loadData resolves
 * the current family id and asks the model for data, and the model replies through mHandler into
 * handleMessage. On a successful load, handleMessage moves the marked group to the top, shows the
 * data and snapshots it under "init_data". toggleItem and clearSelection then edit the
 * isCurrentDev flags of the live syncBean, and updateSaveState compares them with the snapshot to
 * decide whether saving is allowed. submitSelection sends the choice through the model.
 * getCurrentGroup, getCurrentGroupIndex and updateSaveState read the snapshot, so a load must have
 * been handled before any of them runs.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.control.bean.DeviceSyncControlBean;
import com.tuya.smart.control.view.IDevSyncControl;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncControlPresenter extends BasePresenter {

    public long familyId;
    public IDevSyncControl.IDevSyncControlView view;
    public IDevSyncControl.IDevSyncControlModel model;
    public Context context;
    /**
     * Holds the loaded snapshot under the single key "init_data", which each successful load
     * replaces. It is the baseline for what was originally current.
     */
    public Map<String, DeviceSyncControlBean> cachedData = new HashMap<>();
    /**
     * Holds the last toggled GroupInfo or DeviceInfo, or the first group after a clear.
     * submitSelection does nothing while it is null.
     */
    public Object currentItem;
    public DeviceSyncControlBean syncBean;
    /**
     * Set only through setChanged. exitWithConfirm reads it to decide whether to ask before
     * leaving.
     */
    public boolean changed = false;
    public String keyPrefix;

    public SyncControlPresenter(Context context, IDevSyncControl.IDevSyncControlView view, String keyPrefix) {
        super(context);
        // The model is given this presenter's mHandler, so its replies arrive in handleMessage.
        this.model = new SyncControlModel(context, mHandler);
        this.view = view;
        this.context = context;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Groups are reordered before they are shown and before the snapshot is taken, so
                // snapshot indexes line up with the displayed positions.
                syncBean = (DeviceSyncControlBean) ((Result) msg.obj).getObj();

                moveCurrentGroupToTop(syncBean);
                view.showData(syncBean);
                cacheData(syncBean);
                break;
            case 0:
                DialogUtils.showError(context, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;

            case 3:
                ToastUtils.showToast(context, R.string.group_save_success);
                view.finishPage();
                break;
            case 2:
                DialogUtils.showError(context, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            default:
                break;

        }
        return super.handleMessage(msg);
    }

    public void loadData(String key) {
        // Reset to 0 on each load and left at 0 when the family service is unavailable.
        familyId = 0;
        AbsFamilyService absFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            familyId = absFamilyService.getCurrentFamilyId();
        }
        model.requestSyncData(familyId, key);
    }

    public void onClick(View selfView) {
        if (selfView.getId() == R.id.tv_clear_choose) {
            clearSelection();
        } else if (selfView.getId() == R.id.tv_cancel) {
            exitWithConfirm();
        } else if (selfView.getId() == R.id.tv_menu_title) {
            submitSelection();
        }
    }

    /**
     * Unmarks every device and group. If nothing was marked, it returns without refreshing the
     * view. Otherwise it refreshes, recomputes the save state with -1 (the no-position case), and
     * points currentItem at the now unmarked first group. A later submit then sends mcId 0 for
     * that group.
     */
    public final void clearSelection() {
        if (syncBean != null) {
            int result = 0;
            if (syncBean.getDeviceList() != null) {
                for (DeviceSyncControlBean.DeviceInfo device : syncBean.getDeviceList()) {
                    if (device.isCurrentDev()) {
                        device.setCurrentDev(false);
                        result = 1;
                    }
                }
            }
            if (syncBean.getMcGroups() != null) {
                for (DeviceSyncControlBean.GroupInfo group : syncBean.getMcGroups()) {
                    if (group.isCurrentDev()) {
                        group.setCurrentDev(false);
                        result = 1;
                    }
                }
            }
            if (result == 0) {
                return;
            }
            view.showData(syncBean);
            updateSaveState(syncBean, -1);

            if (syncBean.getMcGroups().size() > 0) {
                setCurrentItem(syncBean.getMcGroups().get(0));
            }
        }
    }

    /**
     * With unsaved changes, a dialog offers a choice. Confirm submits the selection, and the page
     * closes when the save reply arrives in handleMessage. Cancel closes the page without saving.
     */
    public void exitWithConfirm() {
        if (!changed) {
            view.finishPage();
        } else {
            //弹框
            FamilyDialogUtils.showConfirmAndCancelDialog(context, null, context.getResources().getString(R.string.ty_sync_exit_tip),
                    context.getResources().getString(R.string.save), context.getResources().getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object o) {
                            view.finishPage();
                            return false;
                        }

                        @Override
                        public boolean onConfirm(Object o) {
                            submitSelection();
                            return false;
                        }
                    });

        }
    }

    /**
     * Returns the first group marked current in the snapshot, or null when none is.
     */
    public final DeviceSyncControlBean.GroupInfo getCurrentGroup() {

        List<DeviceSyncControlBean.GroupInfo> groupInfos = (cachedData.get("init_data")).getMcGroups();

        for (int i = 0; i < groupInfos.size(); i++) {
            if (groupInfos.get(i).isCurrentDev()) {
                return groupInfos.get(i);
            }
        }

        return null;
    }

    /**
     * Same search as getCurrentGroup, but returns the position, or -1 when no group is marked.
     */
    public final int getCurrentGroupIndex() {
        List<DeviceSyncControlBean.GroupInfo> groupInfos = (cachedData.get("init_data")).getMcGroups();

        for (int i = 0; i < groupInfos.size(); i++) {
            if (groupInfos.get(i).isCurrentDev()) {
                return i;
            }
        }

        return -1;

    }

    /**
     * Nothing is sent until an item has been chosen. A device appends ",devId" to the prefix while
     * it is still marked, e.g. "p" plus "d1" gives "p,d1". A group sends its id as mcId only while
     * it is still marked, otherwise 0. cacheGroupId is the originally current group, or 0.
     */
    public final void submitSelection() {
        String devIdGroup = keyPrefix;
        DeviceSyncControlBean.GroupInfo cacheGroup = getCurrentGroup();
        long cacheGroupId = cacheGroup == null ? 0 : cacheGroup.getId();

        long mcId = 0;

        if (currentItem == null) {
            return;
        }

        if (currentItem instanceof DeviceSyncControlBean.GroupInfo) {
            if (((DeviceSyncControlBean.GroupInfo) currentItem).isCurrentDev()) {
                mcId = ((DeviceSyncControlBean.GroupInfo) currentItem).getId();
            }
        } else if (currentItem instanceof DeviceSyncControlBean.DeviceInfo
                && ((DeviceSyncControlBean.DeviceInfo) currentItem).isCurrentDev()) {
            String devId = ((DeviceSyncControlBean.DeviceInfo) currentItem).getDevId();
            devIdGroup += ",";
            devIdGroup += devId;
        }

        // The model is given the family, the device key string, the originally current group and
        // the chosen group. Its reply is handled in handleMessage.
        model.saveSyncControl(familyId, devIdGroup, cacheGroupId, mcId);
    }

    /**
     * Copies each group's isCurrentGroup into its isCurrentDev flag, up to and including the first
     * current group. It then moves a clone of that group to index 0, so [A, B*, C] becomes [B*, A,
     * C]. Groups after the first current one keep their previous flag because the loop stops
     * there. If cloning throws, the group is not removed and stays where it was.
     */
    public final void moveCurrentGroupToTop(DeviceSyncControlBean data) {
        DeviceSyncControlBean.GroupInfo cloneGroup = null;

        for (int i = 0; i < data.getMcGroups().size(); i++) {
            data.getMcGroups().get(i).setCurrentDev(data.getMcGroups().get(i).isCurrentGroup());

            if (data.getMcGroups().get(i).isCurrentDev()) {
                try {
                    cloneGroup = (DeviceSyncControlBean.GroupInfo) data.getMcGroups().get(i).clone();
                    data.getMcGroups().remove(i);
                } catch (CloneNotSupportedException exception) {
                    exception.printStackTrace();
                }
                break;
            }
        }

        if (cloneGroup != null) {
            data.getMcGroups().add(0, cloneGroup);
        }
    }

    /**
     * Snapshots data with clone() when possible. If clone() throws, the fallback bean gets new
     * lists holding the same group and device objects, and no other fields of data are copied into
     * it.
     */
    public final void cacheData(DeviceSyncControlBean data) {
        DeviceSyncControlBean clone = new DeviceSyncControlBean();

        try {
            clone = (DeviceSyncControlBean) data.clone();
        } catch (CloneNotSupportedException exception) {
            CopyOnWriteArrayList<DeviceSyncControlBean.GroupInfo> newGroupList = new CopyOnWriteArrayList<DeviceSyncControlBean.GroupInfo>();
            CopyOnWriteArrayList<DeviceSyncControlBean.DeviceInfo> newDeviceList = new CopyOnWriteArrayList<DeviceSyncControlBean.DeviceInfo>();

            newGroupList.addAll(data.getMcGroups());
            newDeviceList.addAll(data.getDeviceList());

            clone.setDeviceList(newDeviceList);
            clone.setMcGroups(newGroupList);
        }
        //刷新缓存数据
        cachedData.put("init_data", clone);
    }

    public final void setCurrentItem(Object item) {
        this.currentItem = item;
    }

    /**
     * Positions below the group count address groups, and later ones address devices after
     * subtracting that count. With 3 groups, position 4 is device 1. The tapped item's flag is
     * flipped, every other group and device is unmarked, and the tapped item becomes currentItem
     * even if it was just unmarked. In the device branch, updateSaveState receives the reduced
     * device index.
     */
    public void toggleItem(int position) {
        if (syncBean != null) {
            if (position < syncBean.getMcGroups().size()) {
                for (int i = 0; i < syncBean.getMcGroups().size(); i++) {
                    if (i == position) {
                        boolean idCurrentDev = syncBean.getMcGroups().get(i).isCurrentDev();
                        syncBean.getMcGroups().get(i).setCurrentDev(!idCurrentDev);
                        setCurrentItem(syncBean.getMcGroups().get(i));
                    } else {
                        syncBean.getMcGroups().get(i).setCurrentDev(false);
                    }
                }
                for (DeviceSyncControlBean.DeviceInfo deviceInfo : syncBean.getDeviceList()) {
                    deviceInfo.setCurrentDev(false);
                }
            } else {
                position -= syncBean.getMcGroups().size();

                for (DeviceSyncControlBean.GroupInfo groupInfo : syncBean.getMcGroups()) {
                    groupInfo.setCurrentDev(false);
                }
                for (int i = 0; i < syncBean.getDeviceList().size(); i++) {
                    if (i == position) {
                        boolean idCurrentDev = syncBean.getDeviceList().get(i).isCurrentDev();
                        syncBean.getDeviceList().get(i).setCurrentDev(!idCurrentDev);
                        setCurrentItem(syncBean.getDeviceList().get(i));
                    } else {
                        syncBean.getDeviceList().get(i).setCurrentDev(false);
                    }
                }
            }
            view.showData(syncBean);
            updateSaveState(syncBean, position);
        }
    }

    /**
     * With no group current in the snapshot, save is enabled whenever anything is marked now. With
     * position -1, it follows whether the snapshot still has a current group. If position equals
     * the original group's index, save is enabled only when that group is now unmarked, and
     * nothing changes when the index is beyond the group list. Any other position enables save.
     * For example, with the original group at 0, tapping 2 enables save, while tapping 0 leaves it
     * enabled only if 0 ended up unmarked.
     */
    public final void updateSaveState(DeviceSyncControlBean data, int position) {
        int currentGroupIndex = getCurrentGroupIndex();
        if (currentGroupIndex == -1) {
            for (DeviceSyncControlBean.GroupInfo groupInfo : data.getMcGroups()) {
                if (groupInfo.isCurrentDev()) {
                    view.setSaveEnabled(true);
                    return;
                }
            }
            for (DeviceSyncControlBean.DeviceInfo deviceInfo : data.getDeviceList()) {
                if (deviceInfo.isCurrentDev()) {
                    view.setSaveEnabled(true);
                    return;
                }
            }
            view.setSaveEnabled(false);
            return;
        }

        if (position == -1) {
            if (getCurrentGroup() == null) {
                view.setSaveEnabled(false);
            } else {
                view.setSaveEnabled(true);
            }
            return;
        }

        if (currentGroupIndex == position) {
            if (position < data.getMcGroups().size()) {
                if (data.getMcGroups().get(position).isCurrentDev()) {
                    view.setSaveEnabled(false);
                } else {
                    view.setSaveEnabled(true);
                }
            }
        } else if (currentGroupIndex != position) {
            view.setSaveEnabled(true);
        }

    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void onDestroy() {
        // The model is torn down before the base presenter's own cleanup.
        model.onDestroy();
        super.onDestroy();
    }
}
