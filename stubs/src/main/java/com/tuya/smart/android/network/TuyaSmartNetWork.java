/*
 * Stand-in for the SDK's network module: the application it was started with (mAppContext), and
 * its settings, the MQTT hosts and the API host, and what it sends with each request (app id and
 * version from the application, the stand-in's version, the channel tag ttid). They are settings
 * (system properties standin.mqtt.hosts, comma-separated, and standin.api.url) that point at this
 * machine unless set otherwise.
 */
package com.tuya.smart.android.network;

import android.content.Context;

public final class TuyaSmartNetWork {
    public static Context mAppContext;
    public static String mAppId;
    public static String mAppVersion;
    public static String mSdkVersion = "standin";

    private TuyaSmartNetWork() {
    }

    public static String[] getMqttUrl() {
        return System.getProperty("standin.mqtt.hosts", "localhost").split(",");
    }

    public static String getTtid() {
        return System.getProperty("standin.ttid", "tuya");
    }

    public static String getServiceHostUrl() {
        return System.getProperty("standin.api.url", "http://localhost/");
    }
}
