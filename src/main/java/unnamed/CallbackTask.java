/*
 * Adapts a TaskManager task id to the co interface, so calling a() runs that task through the
 * manager and returns null.
 */
package unnamed;

public final class CallbackTask implements com.google.android.play.core.assetpacks.co {
    public final TaskManager manager;
    public final int taskId;

    public CallbackTask(TaskManager manager, int taskId) {
        this.manager = manager;
        this.taskId = taskId;
    }

    @Override
    public final Object a() {
        manager.runTask(taskId);
        return null;
    }
}
