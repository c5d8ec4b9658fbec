/*
 * Gives the offline status number through getStatus, for comparing with a lock's device status.
 */
package unnamed;

/**
 * State of a lock as its device status gives it (3 is offline).
 */
public enum LockStatus {
    LOCK_OFFLINE(3);

    private final int status;

    LockStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
