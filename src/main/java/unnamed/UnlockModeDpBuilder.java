/*
 * Builds the dp maps for unlock-mode commands. The private constructor leaves only the static
 * builder for callers.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The dps of unlock-mode commands that go to the lock through its dp channel.
 */
public final class UnlockModeDpBuilder {
    private UnlockModeDpBuilder() {
    }

    /**
     * Deletes a card of a lock user, as the admin: method 02, state 00, admin 01, lock user,
     * unlock id, 01 (the form TuyaOneLockBleDevice.startUnlockMode publishes).
     */
    public static Map<String, Object> buildDeleteDps(int lockUserId, int unlockId) {
        // The hex pieces are joined in this order with no separators, so the width of each id
        // comes only from HexUtils.toHex. The returned map is immutable and holds just the delete
        // key.
        String command = "02" + "00" + "01" + HexUtils.toHex(lockUserId) + HexUtils.toHex(unlockId) + "01";
        return Collections.singletonMap(UnlockModeCommand.UNLOCK_MODE_DELETE.getValue(), command);
    }
}
