package unnamed;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * A representation of an asynchronous task.
 */
public abstract class Task2<ResultT> {
    /** Returns {@code true} if the task has finished, {@code false} if not. */
    public abstract boolean isComplete();

    /** Returns {@code true} if the task finished successfully. */
    public abstract boolean isSuccessful();

    /** Returns the result of the task. */
    public abstract ResultT getResult();

    /** Returns the exception the task failed with, if any. */
    public abstract Exception getException();

    /** 成功的listener */
    public abstract Task2<ResultT> addOnSuccessListener(
            Executor executor, OnSuccessListener<? super ResultT> listener);


    /** 失败的listener */
    public abstract Task2<ResultT> addOnFailureListener(
            Executor executor, OnFailureListener listener);

    /**
     * Unlike the success and failure variants, this takes no Executor. The parameter is the
     * listener itself.
     */
    public abstract Task2<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> executor);
}
