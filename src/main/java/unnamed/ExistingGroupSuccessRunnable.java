/*
 * Posted for each per-device success; it shows the reported count in the progress template, so a
 * count of 1 with template "%s/3  tip" reads "1/3  tip".
 */
package unnamed;

public class ExistingGroupSuccessRunnable implements Runnable {
   public final ExistingGroupOperateListener operateListener;
    public final int success;
    public ExistingGroupSuccessRunnable(ExistingGroupOperateListener operateListener,int success){
        this.operateListener=operateListener;
        this.success=success;
    }

    @Override
    public void run() {
        operateListener.addRunnable.progressText.setText(String.format(operateListener.addRunnable.progressTemplate, "" + success));
    }
}
