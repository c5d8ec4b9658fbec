/* Stand-in for the activator kit's Wi-Fi helper: whether the phone is on Wi-Fi, and the SSID it is on. */
package com.tuya.smart.activator.ui.kit.utils.wifiutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tuya.smart.sdk.TuyaSdk;

public final class Wifi {
    private Wifi() {
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) TuyaSdk.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The SSID without quotes; "" when it cannot be read (no Wi-Fi, or no location access). */
    public static String getCurrentSsid() {
        WifiManager manager = (WifiManager) TuyaSdk.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replaceAll("^\"|\"$", "");
    }
}
