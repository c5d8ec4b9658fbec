package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

/**
 * A check-in of a room as the record lists give it: the check-in (authId, its group, status,
 * dates), the room it is for, its lock (deviceId) and its persons with their opening modes.
 * recordStatus: 1 checked in, 2 not yet checked in, 3 checked out, 4 overdue.
 */
public class RoomAuthInfosBean implements IRecordListItem {
    private String authId;
    private String groupAuthId;
    private int recordStatus;
    private long startTime;
    private long endTime;
    private String roomId;
    private String roomName;
    private String roomSourceNo;
    private String deviceId;
    private List<AmPersonBean> person;
    private List<AmPersonBean.AuthPwdBean> authPwd;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getGroupAuthId() {
        return groupAuthId;
    }

    public void setGroupAuthId(String groupAuthId) {
        this.groupAuthId = groupAuthId;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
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

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<AmPersonBean> getPerson() {
        return person;
    }

    public void setPerson(List<AmPersonBean> person) {
        this.person = person;
    }

    public List<AmPersonBean.AuthPwdBean> getAuthPwd() {
        return authPwd;
    }

    public void setAuthPwd(List<AmPersonBean.AuthPwdBean> authPwd) {
        this.authPwd = authPwd;
    }

}
