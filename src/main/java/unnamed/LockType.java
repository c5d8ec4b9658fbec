/*
 * Maps each kind of lock link to its communication type number, which getType reads back.
 */
package unnamed;

/** How a room's lock is reached; the type is the lock device's communication type. */
public enum LockType {
    LOCK_ZIGBEE(1),
    LOCK_WIFI(2),
    LOCK_BLUETOOTH(3);

    private final int type;

    LockType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
