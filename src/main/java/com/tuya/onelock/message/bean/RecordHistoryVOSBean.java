/*
 * Holds one lock event: which data point fired and its value, when, on which device, and who
 * triggered it with avatar and association name. It has getters and setters only; String fields
 * default to null and gmtCreate to 0 until set.
 */
package com.tuya.onelock.message.bean;

/**
 * One lock event of the message center: an alarm or a door opening.
 */
public class RecordHistoryVOSBean {
    private String standardDpCode;
    /**
     * Kept as a String whatever the data point's type, so turning it into a number or flag is left
     * to the caller.
     */
    private String dpValue;
    /**
     * A long timestamp; 0 until set, which cannot be told apart from a real 0.
     */
    private long gmtCreate;
    private String deviceName;
    private String userName;
    private String avatar;
    private String associationName;

    public String getStandardDpCode() {
        return standardDpCode;
    }

    public void setStandardDpCode(String standardDpCode) {
        this.standardDpCode = standardDpCode;
    }

    public String getDpValue() {
        return dpValue;
    }

    public void setDpValue(String dpValue) {
        this.dpValue = dpValue;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAssociationName() {
        return associationName;
    }

    public void setAssociationName(String associationName) {
        this.associationName = associationName;
    }
}
