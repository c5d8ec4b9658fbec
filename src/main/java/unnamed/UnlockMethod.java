/*
 * Lists the two unlock methods, each with a mode string. to() returns the constant whose mode
 * equals the argument exactly, and null for an unknown or null mode.
 */
package unnamed;

public enum UnlockMethod {
    FINGERPRINT("unlock_fingerprint"),
    CARD("unlock_card");

    public final String mode;

    UnlockMethod(String mode) {
        this.mode = mode;
    }

    public static UnlockMethod to(String mode) {
        for (UnlockMethod type : values()) {
            if (type.getMode().equals(mode)) {
                return type;
            }
        }
        return null;
    }

    public String getMode() {
        return mode;
    }
}
