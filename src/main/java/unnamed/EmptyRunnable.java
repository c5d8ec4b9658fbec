package unnamed;

/** A {@code Runnable} that does nothing. */
public class EmptyRunnable implements Runnable {
    /**
     * Holds no state, so one instance can be shared anywhere.
     */
    @Override
    public void run() {
    }
}
