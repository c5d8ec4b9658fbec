/*
 * Describes one key change on a device: the new and old key ids, the device id, and the auth and
 * change types kept as strings. The string changeType is turned into a ChangeType through
 * ChangeType.to, and toString shows both forms. String constants give the owner, admin and normal
 * user type codes.
 */
package com.tuya.onelock.sdk.device.bean;

import unnamed.ChangeType;

/**
 * 钥匙变更信息
 */
public class KeyInfoChangedBean {

    /**
     * The user type codes are Strings, so compare them with equals rather than ==.
     */
    public final static String OWNER_USER_TYPE = "0";
    public final static String ADMIN_USER_TYPE = "1";
    public final static String NORMAL_USER_TYPE = "2";

    public long keyId;
    public String deviceId;
    public String authType;
    public String changeType;
    public long oldKeyId;

    public String getAuthType() {
        return authType;
    }

    public String getChangeType() {
        return changeType;
    }

    /**
     * Derived from changeType on every call.
     */
    public ChangeType getChangeTypeEnum() {
        return ChangeType.to(changeType);
    }


    public String getDevId() {
        return deviceId;
    }

    public long getKeyId() {
        return keyId;
    }

    public long getOldKeyId() {
        return oldKeyId;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public void setOldKeyId(long oldKeyId) {
        this.oldKeyId = oldKeyId;
    }

    /**
     * Calls getChangeTypeEnum, so formatting depends on how ChangeType.to treats the stored
     * string, including null.
     */
    @Override
    public String toString() {
        return "KeyInfoChangedBean{" +
                "keyId=" + keyId +
                ", deviceId='" + deviceId + '\'' +
                ", authType='" + authType + '\'' +
                ", changeType='" + changeType + '\'' +
                ", oldKeyId=" + oldKeyId +
                ", changeTypeEnum=" + getChangeTypeEnum() +
                '}';
    }
}
