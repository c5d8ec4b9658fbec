/*
 * Holds the room detail reply: a nested RoomBaseInfoBean saying where the room is, its
 * RoomAuthInfosBean records, and its lock's type and device id. Only RoomBaseInfoBean is
 * Serializable, so of these types it alone can go into an Intent or Bundle as it is. All fields
 * stay null or 0 until set.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One room as the room detail api gives it: its base info, its check-in records and the type of
 * its lock (0 for a room without one).
 */
public class RoomDetailBean {
    /**
     * The only Serializable part of this reply.
     */
    private RoomBaseInfoBean roomBaseInfo;
    /**
     * Each record is the same RoomAuthInfosBean the record lists use, so one renderer can serve
     * both.
     */
    private List<RoomAuthInfosBean> roomAuthInfos;
    /**
     * An int that defaults to 0, so a bean whose lock type was never set reads as a room without a
     * lock.
     */
    private int lockType;
    /**
     * Set apart from lockType; nothing here ties the two, so check lockType before relying on this
     * id.
     */
    private String lockDeviceId;

    public RoomBaseInfoBean getRoomBaseInfo() {
        return roomBaseInfo;
    }

    public void setRoomBaseInfo(RoomBaseInfoBean roomBaseInfo) {
        this.roomBaseInfo = roomBaseInfo;
    }

    public List<RoomAuthInfosBean> getRoomAuthInfos() {
        return roomAuthInfos;
    }

    public void setRoomAuthInfos(List<RoomAuthInfosBean> roomAuthInfos) {
        this.roomAuthInfos = roomAuthInfos;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getLockDeviceId() {
        return lockDeviceId;
    }

    public void setLockDeviceId(String lockDeviceId) {
        this.lockDeviceId = lockDeviceId;
    }

    /** The room, its house number, and the shop and community it belongs to. */
    public static class RoomBaseInfoBean implements Serializable {
        private String roomId;
        private String room;
        private String roomSourceNo;
        /**
         * An int that defaults to 0 until set, like DeviceDetailBean's roomType.
         */
        private int roomType;
        private String homeId;
        /**
         * block, homeAddress and shopName are separate strings; the bean never joins them into one
         * address.
         */
        private String block;
        private String homeAddress;
        private String shopName;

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

        public String getHomeId() {
            return homeId;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getHomeAddress() {
            return homeAddress;
        }

        public void setHomeAddress(String homeAddress) {
            this.homeAddress = homeAddress;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
    }
}
