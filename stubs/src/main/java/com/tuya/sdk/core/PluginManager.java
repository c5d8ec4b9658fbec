/* Stand-in for the SDK's plugin registry: the device plugin is served (standin.DevicePlugin); others are absent. */
package com.tuya.sdk.core;

import com.tuya.smart.interior.api.ITuyaDevicePlugin;

import standin.DevicePlugin;

public final class PluginManager {
    private static final DevicePlugin DEVICE = new DevicePlugin();

    private PluginManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type) {
        if (type == ITuyaDevicePlugin.class) {
            return (T) DEVICE;
        }
        return null;
    }
}
