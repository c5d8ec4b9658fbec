/*
 * Describes one home entry with its block, location ID, address and home ID, a room count, and
 * three room lists: roomInfos of RoomItemBean, and groupRooms and children of GroupRoomsBean. It
 * also carries a header, an expand flag and houseCount. Every method is a plain accessor, so the
 * counts are stored values and are never recalculated from the lists.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

public class CommunityListBean {

    private String block;
    private String baseLocationId;
    private String homeAddress;
    private String homeId;
    /**
     * roomNums is not tied to roomInfos.size(), so the two can disagree when they are set
     * separately.
     */
    private int roomNums;
    private List<RoomItemBean> roomInfos;
    private List<GroupRoomsBean> groupRooms;
    /**
     * children and groupRooms share an element type but are distinct fields, and setting one does
     * not fill the other.
     */
    private List<GroupRoomsBean> children;

    private String header;

    /**
     * The field is named isExpand while its accessors are isExpand and setExpand, and it starts
     * out false.
     */
    private boolean isExpand;

    /**
     * houseCount, like roomNums, defaults to zero and is changed only by its setter.
     */
    private int houseCount;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(int houseCount) {
        this.houseCount = houseCount;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getBaseLocationId() {
        return baseLocationId;
    }

    public void setBaseLocationId(String baseLocationId) {
        this.baseLocationId = baseLocationId;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public int getRoomNums() {
        return roomNums;
    }

    public void setRoomNums(int roomNums) {
        this.roomNums = roomNums;
    }

    public List<RoomItemBean> getRoomInfos() {
        return roomInfos;
    }

    public void setRoomInfos(List<RoomItemBean> roomInfos) {
        this.roomInfos = roomInfos;
    }

    public List<GroupRoomsBean> getGroupRooms() {
        return groupRooms;
    }

    public void setGroupRooms(List<GroupRoomsBean> groupRooms) {
        this.groupRooms = groupRooms;
    }

    public List<GroupRoomsBean> getChildren() {
        return children;
    }

    public void setChildren(List<GroupRoomsBean> children) {
        this.children = children;
    }

}
