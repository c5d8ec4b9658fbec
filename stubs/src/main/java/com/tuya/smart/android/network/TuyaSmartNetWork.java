/*
 * Stand-in for the SDK's network module: the application it was started with (mAppContext), and
 * its settings, the MQTT hosts and the API host. They are settings
 * (system properties standin.mqtt.hosts, comma-separated, and standin.api.url) that point at this
 * machine unless set otherwise.
 */
package com.tuya.smart.android.network;

import android.content.Context;

public final class TuyaSmartNetWork {
    public static Context mAppContext;

    private TuyaSmartNetWork() {
    }

    public static String[] getMqttUrl() {
        return System.getProperty("standin.mqtt.hosts", "localhost").split(",");
    }

    public static String getServiceHostUrl() {
        return System.getProperty("standin.api.url", "http://localhost/");
    }
}
