/*
 * Holds one device row with getters and setters only. The fields cover its identity (deviceId,
 * deviceName, homeId), its kind and state as numeric codes, and where it sits (roomName,
 * roomSourceNo, roomType). Nothing here reads or checks the codes; each getter returns what was
 * set, or null or 0.
 */
package com.tuya.smart.apartment.merchant.api.bean;

/**
 * One device of the merchant with its room and house, as the device detail shows it. deviceType 1 is a gateway, 2 a lock.
 */
public class DeviceDetailBean {
    private String deviceId;
    private String deviceName;
    private String homeId;
    /**
     * Stored unchanged whatever the value; only 1 and 2 are named, and 0 is what an unset bean
     * holds.
     */
    private int deviceType;
    /**
     * An int code that defaults to 0, which cannot be told apart from a real status of 0.
     */
    private int deviceStatus;
    /**
     * Another numeric code with no meaning given here; callers must decide how to read it.
     */
    private int communicationType;
    /**
     * Kept as a String, unlike the int status fields beside it.
     */
    private String electricStatus;
    private String roomName;
    /**
     * The same name is used in RoomAuthInfosBean and RoomDetailBean.RoomBaseInfoBean.
     */
    private String roomSourceNo;
    /**
     * An int that defaults to 0 until set; its values are not defined here.
     */
    private int roomType;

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

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomSourceNo() {
        return roomSourceNo;
    }

    public void setRoomSourceNo(String roomSourceNo) {
        this.roomSourceNo = roomSourceNo;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
