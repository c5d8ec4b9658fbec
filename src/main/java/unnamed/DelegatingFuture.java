/*
 * Placeholder that forwards a() to a delegate set later, once, through setDelegate; calling a()
 * before that throws IllegalStateException.
 */
package unnamed;

import com.google.android.play.core.internal.co;

public final class DelegatingFuture<T> implements co<T> {
    public co<T> delegate;

    public DelegatingFuture() {}

    /**
     * The first argument must actually be a DelegatingFuture, or the cast throws; a second
     * setDelegate on the same instance throws IllegalStateException.
     */
    public static <T> void setDelegate(co<T> future, co<T> future2) {
        ExecutorHelper.checkNotNull(future2);
        DelegatingFuture<T> delegatingFuture = (DelegatingFuture) future;
        if (delegatingFuture.delegate != null) {
            throw new IllegalStateException();
        }
        delegatingFuture.delegate = future2;
    }

    @Override // com.google.android.play.core.internal.co
    public final T a() {
        co<T> future = this.delegate;
        if (future == null) {
            throw new IllegalStateException();
        }
        return future.a();
    }
}
