/*
 * Ignores every request to attach a suppressed throwable, so those throwables are dropped.
 */
package unnamed;

public final class NoopSuppressionStrategy extends ThrowableHandlerBase {
    @Override
    public final void addSuppressed(Throwable suppressor, Throwable suppressed) {
    }
}
