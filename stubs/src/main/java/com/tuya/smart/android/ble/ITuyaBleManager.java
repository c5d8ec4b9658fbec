/* Stand-in for the SDK's Bluetooth manager. */
package com.tuya.smart.android.ble;

public interface ITuyaBleManager {
    /** Whether the phone holds a Bluetooth connection to the device. */
    boolean isBleLocalOnline(String devId);
}
