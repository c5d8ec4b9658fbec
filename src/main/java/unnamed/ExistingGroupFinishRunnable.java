/*
 * Ends an existing-group save on the presenter's handler. A non-empty failure list opens the
 * failure dialog; a null or empty list sends the success message. In both cases the progress
 * dialog is closed last.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.group.usecase.bean.MeshGroupFailBean;

import java.util.ArrayList;

public class ExistingGroupFinishRunnable implements Runnable {
   public final ExistingGroupOperateListener operateListener;
    public final ArrayList<MeshGroupFailBean> failList;
    public ExistingGroupFinishRunnable(ExistingGroupOperateListener operateListener, ArrayList<MeshGroupFailBean> failList){
        this.operateListener=operateListener;
        this.failList=failList;
    }
    @Override
    public void run() {
        if (failList != null && !failList.isEmpty()) {
            // The total is adds plus deletes from the same run, e.g. 2 + 1 = 3, and the failure
            // dialog compares it with the failure count.
            operateListener.addRunnable.presenter.showGroupFailDialog(failList, operateListener.addRunnable.addDevices.size() + operateListener.addRunnable.deleteDevices.size());
        } else {
            operateListener.addRunnable.presenter.sendFinishMessage();
        }
        if (failList != null) {
            for (MeshGroupFailBean item : failList) {
                L.e("BeaconGroupDeviceListPresenter", "opera}teFinish fail:" + item.getName());
            }
        }
        // Cancelled only after the result dialog is opened or the success message is queued.
        operateListener.addRunnable.dialog.cancel();
    }
}
