/*
 * Plain holder of a single check-in record, with one getter and one setter per field. Nothing is
 * validated, combined or derived here, so shop, block, house number and room name come back
 * exactly as they were set.
 */
package com.tuya.smart.apartment.merchant.api.bean;

/**
 * A check-in of a tenant: the person, the shop, house and room, the dates and the status.
 * roomType 5 is a public room.
 */
public class TenantAuthRecordBean {
    /**
     * A String id, so records must be compared with equals rather than ==.
     */
    private String authId;
    private String name;
    /**
     * An int code stored as given, reading 0 until set.
     */
    private int recordStatus;
    private String shopName;
    private String block;
    private String roomSourceNo;
    private String roomName;
    /**
     * Compare with 5 to tell a public room from the others. Any other value is kept without a
     * check.
     */
    private int roomType;
    /**
     * startTime and endTime are plain longs that read 0 until set. Nothing here checks that
     * endTime comes after startTime.
     */
    private long startTime;
    private long endTime;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getRoomSourceNo() {
        return roomSourceNo;
    }

    public void setRoomSourceNo(String roomSourceNo) {
        this.roomSourceNo = roomSourceNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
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

}
