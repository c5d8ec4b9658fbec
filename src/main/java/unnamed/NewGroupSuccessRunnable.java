/*
 * Posted for each per-device success while a new group is filled; it shows the count in the
 * template, so 3 with "%s/4  tip" reads "3/4  tip".
 */
package unnamed;

public class NewGroupSuccessRunnable implements Runnable {
   public final NewGroupOperateListener operateListener;
    public final int success;
    public NewGroupSuccessRunnable(NewGroupOperateListener operateListener, int success) {
        this.operateListener=operateListener;
        this.success=success;
    }

    @Override
    public void run() {
        operateListener.addRunnable.progressText.setText(String.format(operateListener.addRunnable.progressTemplate, "" + success));
    }
}
