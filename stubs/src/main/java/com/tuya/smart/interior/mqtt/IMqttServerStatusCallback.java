/* Stand-in for the SDK's callback of the MQTT connection state. */
package com.tuya.smart.interior.mqtt;

public interface IMqttServerStatusCallback {
    void onConnectError(String errorCode, String error);

    void onConnectSuccess();
}
