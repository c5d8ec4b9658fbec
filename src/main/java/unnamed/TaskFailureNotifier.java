package unnamed;

import com.google.android.play.core.tasks.OnFailureListener;

import java.util.concurrent.Executor;

/**
 * Helper class for notification of on failed Task.
 */
public final class TaskFailureNotifier<ResultT> implements com.google.android.play.core.tasks.g<ResultT> {

    /**
     * The executor that executes the on failure callback.
     */
    public final Executor executor;

    /**
     * The lock for on failure callback.
     */
    public final Object lock = new Object();

    /**
     * The registered on failure callback.
     */
    public final OnFailureListener failureListener;

    public TaskFailureNotifier(
            Executor executor, OnFailureListener failureListener) {
        this.executor = executor;
        this.failureListener = failureListener;
    }

    public static Object getLock(TaskFailureNotifier notifier) {
        return notifier.lock;
    }

    public static OnFailureListener getFailureListener(TaskFailureNotifier notifier) {
        return notifier.failureListener;
    }

    @Override
    public final void a(Task2<ResultT> task) {
        // Successful tasks produce no callback.
        if (!task.isSuccessful()) {
            // The null check is made under the lock. The callback itself runs later on the
            // executor, outside it.
            synchronized (this.lock) {
                if (this.failureListener == null) {
                    return;
                }
            }

            // Runs on the given executor, not the thread that completed the task.
            this.executor.execute(new FailureNotifier(this, task));
        }
    }
}
