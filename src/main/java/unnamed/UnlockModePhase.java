/*
 * Maps the cloud's phase numbers to constants. to searches values() in order, so to(2) gives
 * EFFECTIVE and to(4) gives null.
 */
package unnamed;

/**
 * The phase of an unlock mode record, numbered as the cloud sends it.
 */
public enum UnlockModePhase {
    INEFFECTIVE(1), EFFECTIVE(2), INVALID(3);

    public final int phase;

    UnlockModePhase(int phase) {
        this.phase = phase;
    }

    /** Null or unknown numbers give null. */
    public static UnlockModePhase to(Integer phase) {
        for (UnlockModePhase value : values()) {
            // The null check comes first, so a null Integer is never unboxed.
            if (phase != null && value.phase == phase) {
                return value;
            }
        }
        return null;
    }
}
