/* Stand-in for the SDK's Bluetooth connection request: which device, and how. */
package com.tuya.smart.android.ble.builder;

public class BleConnectBuilder {
    public enum Level {NORMAL, FORCE}

    private String devId;
    private boolean directConnect;
    private Level level = Level.NORMAL;

    public BleConnectBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public BleConnectBuilder setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
        return this;
    }

    public BleConnectBuilder setLevel(Level level) {
        this.level = level;
        return this;
    }

    public String getDevId() {
        return devId;
    }
}
