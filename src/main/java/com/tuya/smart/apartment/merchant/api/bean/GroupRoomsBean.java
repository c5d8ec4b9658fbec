/*
 * Serializable room node that carries its ID, name, type, lock type, lock status and lock device
 * ID. It also holds two lists of child RoomItemBean, sonRooms and roomEntityList, plus the room
 * source number and ID. transferPubRoom turns one node into a flat RoomItemBean and leaves the
 * lock type, lock device and list data behind.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.io.Serializable;
import java.util.List;

public class GroupRoomsBean implements Serializable {

    private String roomId;
    private String room;
    private int roomType;
    /**
     * lockType and lockDeviceStatus are separate ints, and only lockDeviceStatus is carried over
     * by transferPubRoom.
     */
    private int lockType;
    private int lockDeviceStatus;   //1:在线 0 离线
    private List<RoomItemBean> sonRooms;
    private String roomSourceNo;   //门牌号
    private String roomSourceId;    //房间ID
    private String lockDeviceId;
    /**
     * roomEntityList and sonRooms hold the same element type but are filled independently.
     */
    private List<RoomItemBean> roomEntityList;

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

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getLockDeviceStatus() {
        return lockDeviceStatus;
    }

    public void setLockDeviceStatus(int lockDeviceStatus) {
        this.lockDeviceStatus = lockDeviceStatus;
    }

    public List<RoomItemBean> getSonRooms() {
        return sonRooms;
    }

    public void setSonRooms(List<RoomItemBean> sonRooms) {
        this.sonRooms = sonRooms;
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

    public List<RoomItemBean> getRoomEntityList() {
        return roomEntityList;
    }

    public void setRoomEntityList(List<RoomItemBean> roomEntityList) {
        this.roomEntityList = roomEntityList;
    }

    /**
     * Builds a new RoomItemBean and copies six values into it: room, roomId, roomType,
     * lockDeviceStatus, roomSourceNo and roomSourceId. lockType, lockDeviceId, sonRooms and
     * roomEntityList are not set on the result, and the source bean is left unchanged. A null bean
     * throws a NullPointerException at the first getter.
     */
    public static RoomItemBean transferPubRoom(GroupRoomsBean bean){
        RoomItemBean roomItemBean = new RoomItemBean();
        roomItemBean.setRoom(bean.getRoom());
        roomItemBean.setRoomId(bean.getRoomId());
        roomItemBean.setRoomType(bean.getRoomType());
        roomItemBean.setLockDeviceStatus(bean.getLockDeviceStatus());
        roomItemBean.setRoomSourceNo(bean.getRoomSourceNo());
        roomItemBean.setRoomSourceId(bean.getRoomSourceId());
        return roomItemBean;
    }
}
