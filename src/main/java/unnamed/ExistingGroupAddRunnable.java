/*
 * Runs one save of an edited existing group. It hands the devices to add and remove to the
 * presenter's mesh operator, together with a listener that reports progress back into the given
 * text view and dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;

public class ExistingGroupAddRunnable implements Runnable {
   public final MeshGroupDevicePresenter presenter;
    public final ArrayList addDevices;
    public final ArrayList deleteDevices;
    public final TextView progressText;
    public final String progressTemplate;
    public final Dialog dialog;
    public ExistingGroupAddRunnable(MeshGroupDevicePresenter presenter,ArrayList addDevices, ArrayList deleteDevices, TextView progressText,String progressTemplate, Dialog dialog){
        this.presenter=presenter;
        this.addDevices=addDevices;
        this.deleteDevices=deleteDevices;
       this.progressText=progressText;
        this.progressTemplate=progressTemplate;
        this.dialog=dialog;
    }

    @Override
    public void run() {
        // Runs one second after the progress dialog is shown. The group instance is tuyaGroup,
        // which initExistingGroup sets when the group was found.
        presenter.meshOperator.operateGroupDevices(MeshGroupDevicePresenter.getTuyaGroup(presenter),addDevices,deleteDevices,new ExistingGroupOperateListener(this));
    }
}
