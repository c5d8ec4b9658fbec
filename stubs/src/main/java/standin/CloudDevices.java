/*
 * Stand-in for the SDK's Bluetooth manager: the phone holds no Bluetooth connection until a BLE
 * lock stand-in connects one.
 */
package standin;

import com.tuya.smart.android.ble.ITuyaBleManager;

import java.util.HashSet;
import java.util.Set;

public final class CloudDevices implements ITuyaBleManager {
    /** Ids of the devices the phone is connected to over Bluetooth. */
    public static final Set<String> BLE_CONNECTED = new HashSet<>();

    @Override
    public boolean isBleLocalOnline(String devId) {
        return BLE_CONNECTED.contains(devId);
    }
}
