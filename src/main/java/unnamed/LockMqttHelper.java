/*
 * Connects the MQTT server as soon as an instance is constructed; when no MQTT plugin is
 * registered, construction does nothing.
 */
package unnamed;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;

/**
 * Connects the SDK's MQTT server, over which the lock key changes arrive.
 */
public class LockMqttHelper {

    public LockMqttHelper() {
        ITuyaMqttPlugin mqttPlugin = PluginManager.service(ITuyaMqttPlugin.class);
        if (mqttPlugin != null) {
            mqttPlugin.getMqttServerInstance().connect();
        }
    }
}
