/*
 * Pairs a DeviceRespBean with a device id, an int auth type and a key id. It mirrors
 * DeviceInfoBean, but holds the raw response bean and an int auth code in place of AuthType.
 */
package com.tuya.onelock.sdk.device.bean;

import com.tuya.smart.interior.device.bean.DeviceRespBean;

public class DeviceRespWrapperBean {

    public String devId;
    public int authType;
    public long keyId;
    public DeviceRespBean deviceRespBean;

    public int getAuthType() {
        return authType;
    }

    /**
     * Returns the response bean's id when one is set, and otherwise the stored devId.
     */
    public String getDevId() {
        if (deviceRespBean != null) {
            return deviceRespBean.getDevId();
        }
        return devId;
    }

    public DeviceRespBean getDeviceRespBean() {
        return deviceRespBean;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDeviceRespBean(DeviceRespBean deviceRespBean) {
        this.deviceRespBean = deviceRespBean;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }
}
