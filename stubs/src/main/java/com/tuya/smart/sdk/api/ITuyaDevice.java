/* Stand-in for the SDK's device control: publishes go to the device (standin.BleLock). */
package com.tuya.smart.sdk.api;

import java.util.Map;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    /** Drops the listeners registered on this instance. */
    void unRegisterDevListener();

    /** dps keyed by dp code. */
    void publishCommands(Map<String, Object> dps, IResultCallback callback);

    /** dps: a JSON object keyed by dp id. */
    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void onDestroy();
}
