/*
 * Maps the two use durations to the useType numbers 1 and 2, and back again.
 */
package unnamed;

/**
 * How long an unlock mode or key may be used: for good, or within a time limit (the cloud's
 * "useType").
 */
public enum PnType {
    PERMANENT(1), LIMIT(2);

    public final int useType;

    PnType(int useType) {
        this.useType = useType;
    }

    public int getUseType() {
        return useType;
    }

    /** Null or unknown numbers give null. */
    public static PnType to(Integer useType) {
        // For example, to(1) gives PERMANENT, and to(0) gives null, because these numbers start at
        // 1, unlike PasswordType's.
        for (PnType type : values()) {
            if (useType != null && type.useType == useType) {
                return type;
            }
        }
        return null;
    }
}
