package unnamed;

/** Knows the lock of the room on screen. */
public interface LockManager {
    /** The LockType type of the room's lock, 0 for none. */
    int getLockType();
}
