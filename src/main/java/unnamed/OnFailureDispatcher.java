package unnamed;

import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnFailureListener;

import java.util.concurrent.Executor;

/**
 * Dispatcher for failure events.
 */
public final class OnFailureDispatcher<TResult> implements ExecuteResult<TResult> {

	/**
	 * Sync lock.
	 */
	public final Object lock = new Object();

	/**
	 * Failure listener.
	 */
	public OnFailureListener listener;

	/**
	 * Executor for the listener.
	 */
	public Executor executor;

	/**
	 * Constructor of the failure dispatcher.
	 *
	 * @param executor executor of the listener.
	 * @param listener failure listener.
	 *
	 */
	public OnFailureDispatcher(Executor executor, OnFailureListener listener) {
		this.listener = listener;
		this.executor = executor;
	}

	@Override
	public final void onComplete(final TaskResult<TResult> result) {
		// Only failures reach the listener; success and cancellation return without scheduling
		// anything.
		if (result.isSuccessful() || result.isCanceled()) {
			return;
		}
		executor.execute(new Runnable() {

			@Override
			public final void run() {
				// The listener is read and called while holding the lock, so its null check and
				// the call see the same value.
				synchronized (lock) {
					if (listener != null) {
						listener.onFailure(result.getException());
					}
				}
			}
		});
	}
}
