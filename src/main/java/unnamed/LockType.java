package unnamed;

/**
 * How a lock talks to the cloud: its device communicationType (1 Zigbee, 2 Wi-Fi, 3 Bluetooth).
 */
public enum LockType {
    LOCK_ZIGBEE(1), LOCK_BLUETOOTH(3);

    private final int type;

    LockType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
