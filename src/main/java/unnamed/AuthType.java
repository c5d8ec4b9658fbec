/*
 * Maps the cloud's role numbers to constants and back; to scans the values in order, so to(1)
 * gives ADMIN and to(5) gives null.
 */
package unnamed;

/**
 * The user's role on a lock, as the cloud numbers it: owner, admin, or any other member.
 */
public enum AuthType {
    OWNER(0), ADMIN(1), OTHERS(2);

    public final int type;

    AuthType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Unknown numbers give null. */
    public static AuthType to(int type) {
        for (AuthType authType : values()) {
            if (authType.type == type) {
                return authType;
            }
        }
        return null;
    }
}
