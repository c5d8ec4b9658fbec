/*
 * Receives the mesh operator's callbacks for an existing-group save and reposts each one as a
 * runnable on the presenter's handler. The progress text and dialogs held by the add runnable are
 * therefore touched only on that handler's thread. The list callback ends the run, while the two
 * per-device callbacks only update the counter.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.group.usecase.bean.MeshGroupFailBean;
import com.tuya.smart.group.usecase.callback.IMeshOperateGroupListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class ExistingGroupOperateListener implements IMeshOperateGroupListener {
   public final ExistingGroupAddRunnable addRunnable;

    public ExistingGroupOperateListener(ExistingGroupAddRunnable addRunnable) {
        this.addRunnable = addRunnable;
    }

    @Override
    public void a(ArrayList<MeshGroupFailBean> list) {
        // Final callback; the finish runnable treats a null or empty list as full success.
        MeshGroupDevicePresenter.getExistingFailListHandler(addRunnable.presenter).post(new ExistingGroupFinishRunnable(this,list));
    }

    @Override
    public void b(DeviceBean bean, int success) {
        L.d("BeaconGroupDeviceListPresenter", "operateSuccess bean:" + bean.getName() + "success " + success);
        // Every handler getter returns the same mHandler, so the success, failure and finish
        // runnables run in the order they were posted.
        MeshGroupDevicePresenter.getExistingSuccessHandler(addRunnable.presenter).post(new ExistingGroupSuccessRunnable(this,success));
    }

    @Override
    public void a(DeviceBean bean, int fail) {
        L.d("BeaconGroupDeviceListPresenter", "operateFail bean:" + bean.getName() + "success " + fail);
        MeshGroupDevicePresenter.getExistingFailHandler(addRunnable.presenter).post(new ExistingGroupFailRunnable(this, fail));
    }


}
