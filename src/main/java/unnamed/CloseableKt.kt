package unnamed

import java.io.Closeable
import java.io.IOException

/**
 * Closes [closeable] if it is not null. When [cause] is given, an exception thrown while closing
 * is added to it as suppressed instead of being thrown.
 */
@Throws(IOException::class)
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    // A null closeable is a no-op.
    if (closeable != null) {
        if (cause == null) {
            // With no pending cause, any exception from close propagates to the caller.
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                // The close failure is attached to the original exception, so it does not mask it.
                cause.addSuppressed(closeException)
            }
        }
    }
}
