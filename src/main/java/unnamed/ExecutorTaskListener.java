/*
 * Forwards a finished task to an OnCompleteListener on a chosen Executor. Method a checks the
 * listener under a lock and, when one is set, posts a TaskNotifier carrying this object and the
 * task.
 */
package unnamed;

import com.google.android.play.core.tasks.OnCompleteListener;

import java.util.concurrent.Executor;

public final class ExecutorTaskListener<ResultT> implements com.google.android.play.core.tasks.g<ResultT> {
    public final Executor executor;
    public final Object lock = new Object();
    public final OnCompleteListener<ResultT> listener;

    public ExecutorTaskListener(Executor executor, OnCompleteListener<ResultT> onCompleteListener) {
        this.executor = executor;
        this.listener = onCompleteListener;
    }

    @Override
    public final void a(eo0<ResultT> task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        // The executor is called outside the synchronized block, so the lock is not held while
        // work is queued or run.
        this.executor.execute(new TaskNotifier(this, task));
    }
}
