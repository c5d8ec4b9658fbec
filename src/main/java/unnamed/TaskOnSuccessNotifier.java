/*
 * Listener registration that reacts to a finished task only when it succeeded, by posting a
 * SuccessCallbackRunnable to the given executor. The lock guards the null check of the listener.
 * The static accessors expose the lock and the listener to other classes.
 */
package unnamed;

import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

public final class TaskOnSuccessNotifier<ResultT> implements com.google.android.play.core.tasks.g<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnSuccessListener<? super ResultT> onSuccessListener;

    public TaskOnSuccessNotifier(Executor executor, OnSuccessListener<? super ResultT> onSuccessListener) {
        this.executor = executor;
        this.onSuccessListener = onSuccessListener;
    }

    public static Object getLock(TaskOnSuccessNotifier notifier) {
        return notifier.lock;
    }

    public static OnSuccessListener getListener(TaskOnSuccessNotifier notifier) {
        return notifier.onSuccessListener;
    }

    @Override
    public final void a(Task2<ResultT> task) {
        // A failed task is ignored and nothing is posted.
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                // With no listener there is nothing to call, so nothing is posted to the executor.
                if (this.onSuccessListener == null) {
                    return;
                }
            }
            // The listener runs on the executor's thread, not on the caller's. The runnable
            // receives this notifier and the task.
            this.executor.execute(new SuccessCallbackRunnable(this, task));
        }
    }
}
