/* Stand-in for the SDK's MQTT plug-in: it hands out the MQTT connection (standin.Mqtt). */
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.mqtt.IMqttServer;

public interface ITuyaMqttPlugin {
    IMqttServer getMqttServerInstance();
}
