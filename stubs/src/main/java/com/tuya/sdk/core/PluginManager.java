/* Stand-in for the SDK's plug-in registry: the SDK stand-in's user, device, Bluetooth and MQTT plug-ins; others are absent. */
package com.tuya.sdk.core;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

import java.util.HashMap;
import java.util.Map;

import standin.DevicePlugin;
import standin.Mqtt;

public final class PluginManager {
    private static final Map<Class<?>, Object> PLUGINS = new HashMap<>();

    static {
        PLUGINS.put(ITuyaUserPlugin.class, (ITuyaUserPlugin) TuyaHomeSdk::getUserInstance);
        PLUGINS.put(ITuyaDevicePlugin.class, new DevicePlugin());
        PLUGINS.put(ITuyaBlePlugin.class, (ITuyaBlePlugin) TuyaHomeSdk::getBleManager);
        PLUGINS.put(ITuyaMqttPlugin.class, (ITuyaMqttPlugin) () -> Mqtt.INSTANCE);
    }

    private PluginManager() {
    }

    /** The plug-in serving type, or null when the stand-in has none. */
    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> type) {
        return (T) PLUGINS.get(type);
    }
}
