/*
 * Holds a device id, an AuthType, a key id and an optional DeviceBean. When a DeviceBean is
 * present, the device id comes from it, so setDevId only affects getDevId while deviceBean is
 * null.
 */
package com.tuya.onelock.sdk.device.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.AuthType;

/**
 * 设备信息
 */
public class DeviceInfoBean {

    public String devId;
    public AuthType type;
    public long keyId;
    public DeviceBean deviceBean;

    public AuthType getAuthType() {
        return type;
    }

    /**
     * Prefers the DeviceBean's id. For example, devId "a" with a DeviceBean whose id is "b"
     * returns "b".
     */
    public String getDevId() {
        if (deviceBean != null) {
            return deviceBean.getDevId();
        }
        return devId;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public long getKeyId() {
        return keyId;
    }


    public void setAuthType(AuthType type) {
        this.type = type;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }
}
