package unnamed;

/**
 * Lets threads calling acquire() wait until release() has been called.
 */
public class SignalGate {
    public int value = 0;
    public boolean available = true;

    /**
     * Allow the waiting threads to pass.
     */
    public synchronized void release() {

        // Only the first release has effect; the gate never closes again, so every later acquire
        // returns at once.
        if (!available) return;

        available = false;

        notifyAll();
    }

    /**
     * Block until release() has been called.
     */
    public synchronized void acquire() {
        // This must be in a loop, as we want to keep
        // waiting until a release occurs.
        while (true) {
            // Rechecked after each wake so a spurious wakeup keeps waiting.
            if (!available) break;
            try {
                wait();
            } catch (InterruptedException e) {
                // We don't need to do anything, it's
                // just waiting slightly longer.
            }
        }
    }
}
