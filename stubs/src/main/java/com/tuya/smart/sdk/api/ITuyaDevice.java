/* Stand-in for the SDK's handle on one device. */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);
}
