/*
 * Pairs each unlock-mode command with the dp code it is sent under. getValue and the public field
 * give the same string.
 */
package unnamed;

/**
 * The lock's dp codes that create (enrol) and delete an unlock mode.
 */
public enum UnlockModeCommand {
    UNLOCK_MODE_CREATE("unlock_method_create"), UNLOCK_MODE_DELETE("unlock_method_delete");

    public final String value;

    UnlockModeCommand(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
