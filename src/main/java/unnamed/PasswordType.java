/*
 * Maps offline password kinds to their numbers 0, 1 and 2, and back again through to().
 */
package unnamed;

/**
 * The kinds of offline password, numbered as the cloud sends them.
 */
public enum PasswordType {
    PERMANENT(0), ONCE(1), LIMIT(2);

    public final int type;

    PasswordType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Null or unknown numbers give null. */
    public static PasswordType to(Integer type) {
        // A linear search over the three values; for example, to(2) gives LIMIT, while to(3) and
        // to(null) give null.
        for (PasswordType passwordType : values()) {
            if (type != null && passwordType.type == type) {
                return passwordType;
            }
        }
        return null;
    }
}
