/* Stand-in for the SDK's Bluetooth plug-in: it hands out the Bluetooth manager (standin.CloudDevices). */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.ble.ITuyaBleManager;

public interface ITuyaBlePlugin {
    ITuyaBleManager getTuyaBleManager();
}
