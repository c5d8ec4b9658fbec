/*
 * Posted for each per-device failure while a new group is filled; it writes the reported count
 * into the progress template, so 2 with "%s/4  tip" shows "2/4  tip".
 */
package unnamed;

public class NewGroupFailRunnable implements Runnable {
    public final NewGroupOperateListener operateListener;
    public final int fail;
    public
    NewGroupFailRunnable(NewGroupOperateListener operateListener, int fail){
        this.operateListener=operateListener;
        this.fail=fail;
    }
    @Override
    public void run() {
        operateListener.addRunnable.progressText.setText(String.format(operateListener.addRunnable.progressTemplate, "" + fail));
    }
}
