/*
 * A serializable value object for one room's display data: ids, names, floor, a type code, lock
 * status and lock type codes, an authorization flag and a device count. No method checks or
 * derives any value, so callers keep the fields consistent with each other. roomType can be set
 * through the one-argument constructor or its setter; every other field is set only through its
 * setter.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.io.Serializable;

public class RoomItemBean implements Serializable {
    /**
     * deviceNum is a primitive int, so it reads 0 until setDeviceNum is called, and 0 can't be
     * told apart from an explicit zero count.
     */
    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    /**
     * These four codes run from 0 to 3. Nothing in this class ties them to lockDeviceStatus, and
     * setLockDeviceStatus stores any int without a range check.
     */
    public static final int LOCK_STATUS_NONE = 0;

    public static final int LOCK_STATUS_ONLINE = 1;

    public static final int LOCK_STATUS_LOW_POWER = 2;

    public static final int LOCK_STATUS_OFFLINE = 3;

    private String roomId;

    private String room;

    private String roomName;
    private String floor;


    private int roomType;

    private int lockDeviceStatus;

    private boolean hasAuth;

    private int deviceNum;
    private int lockType;
    private String roomSourceNo;
    private String roomSourceId;
    private String lockDeviceId;

    /**
     * Sets only roomType. String fields stay null, int fields stay 0 and hasAuth stays false until
     * their setters run.
     */
    public RoomItemBean(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Must be declared explicitly, because adding the one-argument constructor removes Java's
     * implicit no-argument constructor. It leaves every field at its default, including roomType
     * at 0.
     */
    public RoomItemBean() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getLockDeviceStatus() {
        return lockDeviceStatus;
    }

    public void setLockDeviceStatus(int lockDeviceStatus) {
        this.lockDeviceStatus = lockDeviceStatus;
    }

    /**
     * Under the JavaBeans is-prefix rule, the isHasAuth and setHasAuth pair maps to a boolean
     * property named hasAuth.
     */
    public boolean isHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getRoomSourceNo() {
        return roomSourceNo;
    }

    public void setRoomSourceNo(String roomSourceNo) {
        this.roomSourceNo = roomSourceNo;
    }

    public String getRoomSourceId() {
        return roomSourceId;
    }

    public void setRoomSourceId(String roomSourceId) {
        this.roomSourceId = roomSourceId;
    }

    public String getLockDeviceId() {
        return lockDeviceId;
    }

    public void setLockDeviceId(String lockDeviceId) {
        this.lockDeviceId = lockDeviceId;
    }
}
