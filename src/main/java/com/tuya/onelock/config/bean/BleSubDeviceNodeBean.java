/*
 * Holds the device id and uuid of one BLE sub-device node, with plain getters and setters.
 */
package com.tuya.onelock.config.bean;

public class BleSubDeviceNodeBean {
    public String devId;
    public String uuid;

    public String getDevId() {
        return devId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
