/*
 * Carries one gateway's data: its id, name, pid, status code, room address and room id, and the
 * number of attached sub-devices. Every field is public and also has a plain getter and setter, so
 * both ways of access read and write the same values. GatewayListAdapter reads the name, room
 * address and sub-device count to fill a row.
 */
package com.tuya.onelock.config.bean;

public class GatewayDeviceBean {
    /** 设备id*/
    public String deviceId;
    /** 设备名称*/
    public String deviceName;
    /** 网关pid */
    public String pid;
    /** 网关状态 */
    public int deviceStatus;
    /** 网关房屋地址 */
    public String roomAddress;
    /** 网关房屋Id */
    public String roomId;
    /** 网关下挂子设备数量 */
    public int subDeviceNum;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getPid() {
        return pid;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * An int that defaults to 0 when never set, so an unfilled bean shows a count of zero.
     */
    public int getSubDeviceNum() {
        return subDeviceNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    public void setSubDeviceNum(int subDeviceNum) {
        this.subDeviceNum = subDeviceNum;
    }
}
