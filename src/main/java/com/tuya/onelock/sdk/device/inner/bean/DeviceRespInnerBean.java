/*
 * Adds a long key id and an int auth type to the platform device response. Both are primitives, so
 * they read as 0 when never set.
 */
package com.tuya.onelock.sdk.device.inner.bean;

import com.tuya.smart.interior.device.bean.DeviceRespBean;

public class DeviceRespInnerBean extends DeviceRespBean {
    public long keyId;
    public int authType;//用锁认证类型

    public int getAuthType() {
        return authType;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }
}
