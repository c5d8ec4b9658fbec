/*
 * Holds one check-in record, and through the marker interface IRecordListItem it also serves as a
 * row of the record lists. Two nested beans carry the tenants (id and name only) and the unlock
 * methods (type and status only). Unlike AmPersonBean and its AuthPwdBean, neither is Parcelable,
 * and this AuthPwdBean has no id.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

/**
 * One check-in record of a room: its tenants, rent period, status (unnamed.RecordStatus) and the
 * unlock methods handed to the tenants; in the record lists also the room and its lock (deviceId).
 */
public class RoomAuthInfosBean implements IRecordListItem {
    /**
     * Kept apart from authId; the bean stores both ids as given and ties them to nothing.
     */
    private String groupAuthId;
    private String authId;
    /**
     * startTime and endTime are longs bounding the rent period; the bean does not check that the
     * end follows the start.
     */
    private long startTime;
    private long endTime;
    /**
     * Accepts any int; 0 until set.
     */
    private int recordStatus;
    /**
     * Named in the singular but a list, so one record can hold several tenants.
     */
    private List<PersonBean> person;
    /**
     * Uses the AuthPwdBean nested in this class, not AmPersonBean.AuthPwdBean; the two types
     * cannot be swapped.
     */
    private List<AuthPwdBean> authPwd;
    private String roomId;
    private String roomName;
    private String roomSourceNo;
    private String deviceId;

    public String getGroupAuthId() {
        return groupAuthId;
    }

    public void setGroupAuthId(String groupAuthId) {
        this.groupAuthId = groupAuthId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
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

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public List<PersonBean> getPerson() {
        return person;
    }

    public void setPerson(List<PersonBean> person) {
        this.person = person;
    }

    public List<AuthPwdBean> getAuthPwd() {
        return authPwd;
    }

    public void setAuthPwd(List<AuthPwdBean> authPwd) {
        this.authPwd = authPwd;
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

    /**
     * Neither Parcelable nor Serializable, so it cannot go into an Intent as it is.
     */
    public static class PersonBean {
        private String personId;
        private String name;

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** An unlock method: its type (1 online temporary password ... 10 fingerprint) and status (1 updating, 2 valid, 3 failed). */
    public static class AuthPwdBean {
        /**
         * Plain ints with no range check; 0 until set, which is none of the listed values.
         */
        private int pwdType;
        private int pwdStatus;

        public int getPwdType() {
            return pwdType;
        }

        public void setPwdType(int pwdType) {
            this.pwdType = pwdType;
        }

        public int getPwdStatus() {
            return pwdStatus;
        }

        public void setPwdStatus(int pwdStatus) {
            this.pwdStatus = pwdStatus;
        }
    }
}
