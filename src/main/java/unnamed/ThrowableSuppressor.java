/*
 * Records suppressed exceptions in a map keyed by the outer throwable, rejecting self-suppression
 * and null entries.
 */
package unnamed;

/**
 * Throwable suppressor to suppress exceptions.
 */
public final class ThrowableSuppressor extends ThrowableHandlerBase {

    public final ThrowableSuppressionMap suppressedMap = new ThrowableSuppressionMap();

    @Override
    public final void addSuppressed(Throwable persistentException, Throwable exceptionToSuppress) {
        // The self check runs first, so passing null for both arguments throws
        // IllegalArgumentException, not NullPointerException.
        if (exceptionToSuppress == persistentException) {
            throw new IllegalArgumentException("Self suppression is not allowed.",
                exceptionToSuppress);
        }
        if (exceptionToSuppress == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
        suppressedMap.get(persistentException).add(exceptionToSuppress);
    }
}
