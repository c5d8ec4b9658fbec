/*
 * SafeTask that, when executed, hands its inner task to TaskDispatcher.dispatch with the given
 * owner. The completion task goes to the SafeTask base.
 */
package unnamed;

public final class ScheduledTaskWrapper extends SafeTask {
    public final TaskDispatcher owner;
    public final SafeTask task;

    public ScheduledTaskWrapper(TaskDispatcher owner, CompletionTask completionTask, SafeTask task) {
        super(completionTask);
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void execute() {
        TaskDispatcher.dispatch(this.owner, this.task);
    }
}
