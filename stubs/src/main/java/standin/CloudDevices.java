/*
 * Stand-in for the SDK's Bluetooth manager: the phone holds no Bluetooth connection until it
 * connects a BLE lock stand-in (standin.BleLock) that is in reach, and loses it when the lock
 * leaves the reach.
 */
package standin;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;

public final class CloudDevices implements ITuyaBleManager {

    @Override
    public boolean isBleLocalOnline(String devId) {
        return BleLock.CONNECTED.contains(devId) && BleLock.IN_REACH.contains(devId);
    }

    @Override
    public void connectBleDevice(List<BleConnectBuilder> builders) {
        for (BleConnectBuilder builder : builders) {
            BleLock.connect(builder.getDevId());
        }
    }

    @Override
    public void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener) {
        BleLock.STATUS_LISTENERS.put(devId, listener);
    }

    @Override
    public void unregisterDevcieConnectStatus(String devId) {
        BleLock.STATUS_LISTENERS.remove(devId);
    }
}
