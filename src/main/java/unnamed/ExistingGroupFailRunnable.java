/*
 * Posted by the listener for each per-device failure; it writes the reported count into the
 * progress template, so a count of 2 with template "%s/3  tip" shows "2/3  tip".
 */
package unnamed;

public class ExistingGroupFailRunnable implements Runnable {
   public final ExistingGroupOperateListener operateListener;
    public final int fail;
    public
    ExistingGroupFailRunnable(ExistingGroupOperateListener operateListener, int fail){
        this.operateListener=operateListener;
        this.fail=fail;
    }
    @Override
    public void run() {

        operateListener.addRunnable.progressText.setText(String.format(operateListener.addRunnable.progressTemplate, "" + fail));
    }
}
