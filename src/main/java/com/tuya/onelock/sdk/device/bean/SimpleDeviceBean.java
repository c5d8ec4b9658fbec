/*
 * Holds one lock of the list: device id, name, icon URL and keyId. The fields are public as well
 * as having getters and setters, so callers can read and change them either way.
 */
package com.tuya.onelock.sdk.device.bean;

/**
 * One lock of the user's lock list: the device and the user's key to it.
 */
public class SimpleDeviceBean {
    public String deviceId;
    public String name;
    public String iconUrl;
    /**
     * A long that defaults to 0 until set.
     */
    public long keyId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }
}
