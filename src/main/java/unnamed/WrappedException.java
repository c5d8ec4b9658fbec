/*
 * Wraps a throwable by passing it as the cause to ChainedException.
 */
package unnamed;

public class WrappedException extends ChainedException {

    public WrappedException(Throwable cause) {
        super(cause);
    }

}
