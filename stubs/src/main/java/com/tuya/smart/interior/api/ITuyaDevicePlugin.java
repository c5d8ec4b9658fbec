/* Stand-in for the SDK's device plug-in (the stand-in SDK has none: PluginManager answers null). */
package com.tuya.smart.interior.api;

public interface ITuyaDevicePlugin {
    ITuyaSmartDevice getTuyaSmartDeviceInstance();

    interface ITuyaSmartDevice {
        void startServerService();

        void startHardwareService();
    }
}
