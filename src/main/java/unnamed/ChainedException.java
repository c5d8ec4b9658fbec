/*
 * Wraps any throwable, checked ones included, so it can be thrown without a throws clause.
 */
package unnamed;

/**
 * An unchecked exception that keeps the throwable it wraps as its cause.
 */
public class ChainedException extends RuntimeException {

    public ChainedException(Throwable cause) {
        super(cause);
    }
}
