/*
 * Receives the mesh operator's callbacks while a new group is filled and reposts each one on the
 * presenter's handler. The add runnable's progress text and dialog are therefore touched only on
 * that handler's thread. The list callback ends the run, while the per-device callbacks only
 * update the counter.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.group.usecase.bean.MeshGroupFailBean;
import com.tuya.smart.group.usecase.callback.IMeshOperateGroupListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class NewGroupOperateListener implements IMeshOperateGroupListener {
   public final NewGroupAddRunnable addRunnable;

   public
    NewGroupOperateListener(NewGroupAddRunnable addRunnable){
        this.addRunnable=addRunnable;
    }
    @Override
    public void a(ArrayList<MeshGroupFailBean> list) {
        // Final callback; the finish runnable treats a null or empty list as full success.
        MeshGroupDevicePresenter.getNewFailListHandler(addRunnable.presenter).post(new NewGroupFinishRunnable(this,list));
    }

    @Override
    public void b(DeviceBean bean, int success) {
        L.d("BeaconGroupDeviceListPresenter", "operateSuccess bean:" + bean.getName() + "success " + success);
        // All new-group handler getters return the same mHandler, so the progress updates and the
        // finish runnable run in the order they were posted.
        MeshGroupDevicePresenter.getNewSuccessHandler(addRunnable.presenter).post(new NewGroupSuccessRunnable(this,success));
    }

    @Override
    public void a(DeviceBean bean, int fail) {
        L.d("BeaconGroupDeviceListPresenter", "operateFail bean:" + bean.getName() + "success " + fail);
        MeshGroupDevicePresenter.getNewFailHandler(addRunnable.presenter).post(new NewGroupFailRunnable(this, fail));

    }

}
