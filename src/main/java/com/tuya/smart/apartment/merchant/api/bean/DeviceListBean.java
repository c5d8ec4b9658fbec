/*
 * Flat record for one device and the room and home it belongs to. It holds the device's name, ID,
 * icon, category and status values, along with the room's ID, name, type, address, source number,
 * group and block. It has only accessors, so no field is checked or derived, and unset fields stay
 * null or zero.
 */
package com.tuya.smart.apartment.merchant.api.bean;

/**
 * Implements no serialization interface, unlike GroupRoomsBean.
 */
public class DeviceListBean {

    private String block;
    private String deviceName;
    private String deviceId;
    private String roomId;
    private String icon;
    private String category;
    /**
     * roomType, communicationType and deviceStatus are ints whose allowed values this class does
     * not define. Zero is also what an unset field reads as.
     */
    private int roomType;
    private String homeId;
    private String roomAddress;
    private int communicationType;
    private int deviceStatus;
    private String roomName;
    /**
     * roomSourceNo and roomId are separate values, and this class does not map one to the other.
     */
    private String roomSourceNo;
    private String groupId;
    /**
     * electricStatus is a String while deviceStatus is an int, and the two are stored separately
     * with neither read to set the other.
     */
    private String electricStatus;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getElectricStatus() {
        return electricStatus;
    }

    public void setElectricStatus(String electricStatus) {
        this.electricStatus = electricStatus;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
