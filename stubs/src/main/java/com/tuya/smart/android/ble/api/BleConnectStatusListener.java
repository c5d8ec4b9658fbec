/* Stand-in for the SDK's listener of a device's Bluetooth connection: CONNECTING, CONNECTED, CONNECT_BREAK. */
package com.tuya.smart.android.ble.api;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String devId, String status);
}
