/*
 * Serializable record for one lock key. It holds the device and key ids, the key type and effect
 * status, the sender and receiver uids, names and account, an avatar reference, and send, start
 * and end times. Each value sits in a public field, so callers can read or change it without the
 * getters and setters. The class has no logic of its own, and a value stays at its Java default
 * until it is set.
 */
package com.tuya.onelock.key.manager.bean;

import java.io.Serializable;

public class KeyDetailBean implements Serializable {
    public String keyType;
    public String deviceId;
    public String effectStatus;
    public String fromUid;
    public String toUid;
    public String fromUserName;
    public String toUserName;
    public String userHeaderPic;
    /**
     * The long timestamps carry no unit in this class, and each is 0 until set.
     */
    public long sendTime;
    public long startTime;
    public long endTime;
    public String keyName;
    /**
     * Defaults to 0 when no key id has been set.
     */
    public long keyId;
    /**
     * The getter for this flag is named isIsAdmin, so callers must use that name.
     */
    public boolean isAdmin;
    public String toAccount;
    /**
     * Unlike the other fields, userType has no getter or setter and is reached only through the
     * public field.
     */
    public int userType;

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEffectStatus() {
        return effectStatus;
    }

    public void setEffectStatus(String effectStatus) {
        this.effectStatus = effectStatus;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getUserHeaderPic() {
        return userHeaderPic;
    }

    public void setUserHeaderPic(String userHeaderPic) {
        this.userHeaderPic = userHeaderPic;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    /**
     * The getter keeps the doubled prefix and returns the isAdmin field.
     */
    public boolean isIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }
}
