/* Stand-in for the SDK's MQTT connection (standin.Mqtt). */
package com.tuya.smart.interior.mqtt;

import com.tuya.smart.sdk.api.IResultCallback;

public interface IMqttServer {
    /** Connects; the registered callbacks hear of it. */
    void connect();

    void registerMqttCallback(IMqttServerStatusCallback callback);

    /** Subscribes to a topic; the callback (may be null) hears the outcome. */
    void subscribe(String topic, IResultCallback callback);
}
