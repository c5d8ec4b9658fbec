/*
 * Holds one device entry as plain fields, each with its own getter and setter. Nothing is checked
 * or derived, so every value is exactly what the setter last stored. Strings read null and ints
 * read 0 until they are set.
 */
package com.tuya.smart.apartment.merchant.api.bean;

/**
 * One device of a room, or of a gateway, in a device list.
 */
public class RoomDeviceInfoBean {
    private String deviceId;
    private String deviceName;
    private String icon;
    /**
     * deviceType, deviceStatus and communicationType are int codes. This bean does not interpret
     * them and does not reject any value.
     */
    private int deviceType;
    private int deviceStatus;
    private int communicationType;
    /**
     * electricStatus is kept as a String, unlike the int status fields, so code testing it must
     * compare text.
     */
    private String electricStatus;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    public String getElectricStatus() {
        return electricStatus;
    }

    public void setElectricStatus(String electricStatus) {
        this.electricStatus = electricStatus;
    }
}
