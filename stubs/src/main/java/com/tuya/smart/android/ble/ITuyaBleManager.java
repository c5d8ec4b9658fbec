/* Stand-in for the SDK's Bluetooth manager (standin.CloudDevices). */
package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;

public interface ITuyaBleManager {
    /** Whether the phone holds a Bluetooth connection to the device. */
    boolean isBleLocalOnline(String devId);

    /** Connects the devices the requests name; the outcome reaches the device's listeners. */
    void connectBleDevice(List<BleConnectBuilder> builders);

    void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);

    void unregisterDevcieConnectStatus(String devId);
}
