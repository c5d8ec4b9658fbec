/*
 * Ends the filling of a new group on the presenter's handler. A non-empty failure list opens the
 * failure dialog, which either exits when every operation failed or sends message 4; a null or
 * empty list sends message 4 directly. The progress dialog is closed in both cases.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.group.usecase.bean.MeshGroupFailBean;

import java.util.ArrayList;

public class NewGroupFinishRunnable implements Runnable {
    public final NewGroupOperateListener operateListener;
    public final ArrayList<MeshGroupFailBean> failList;
    public NewGroupFinishRunnable(NewGroupOperateListener operateListener, ArrayList<MeshGroupFailBean> failList) {
        this.operateListener=operateListener;
        this.failList=failList;

    }

    @Override
    public void run() {
        if (failList != null && !failList.isEmpty()) {
            // The total here is the number of added devices, since the delete list is empty for a
            // new group.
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
