/* Stand-in for the SDK's MQTT connection (standin.Mqtt). */
package com.tuya.smart.interior.mqtt;

public interface IMqttServer {
    /** Connects; the registered callbacks hear of it. */
    void connect();

    void registerMqttCallback(IMqttServerStatusCallback callback);
}
