/*
 * Helpers around PlayTask: await waits for a task through an AwaitListener and returns its result,
 * getResult turns a failed task into ExecutionException, and forResult and forException build
 * SettableTasks already completed with a value or an exception.
 */
package unnamed;

import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.concurrent.ExecutionException;

public final class TaskUtils {

    public static <ResultT> ResultT await(PlayTask<ResultT> task) throws ExecutionException, InterruptedException {
        ArgumentChecks.checkNotNull(task, "Task must not be null");
        if (task.isComplete()) {
            return getResult(task);
        } else {
            // Listeners are attached before waiting, both on ListenerExecutors.EXECUTOR.
            // AwaitListener must implement OnSuccessListener and OnFailureListener, since
            // addListeners casts it to each.
            AwaitListener listener = new AwaitListener(null);
            addListeners(task, listener);
            listener.await();
            return getResult(task);
        }
    }

    public static void addListeners(PlayTask<?> task, AwaitListener listener) {
        task.addOnSuccessListener(ListenerExecutors.EXECUTOR, (OnSuccessListener) listener);
        task.addOnFailureListener(ListenerExecutors.EXECUTOR, (OnFailureListener) listener);
    }

    public static <ResultT> ResultT getResult(PlayTask<ResultT> task) throws ExecutionException {
        // Any unsuccessful outcome is wrapped, with the task's exception as the cause.
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public static <ResultT> PlayTask<ResultT> forException(Exception exc) {
        SettableTask<ResultT> task = new SettableTask<>();
        task.setException(exc);
        return task;
    }

    public static <ResultT> PlayTask<ResultT> forResult(ResultT result) {
        SettableTask<ResultT> task = new SettableTask<>();
        task.setResult(result);
        return task;
    }
}
