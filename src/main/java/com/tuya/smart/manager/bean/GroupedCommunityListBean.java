/*
 * Carries one group of a grouped list: an id, a header and the rooms under it. The house form also
 * keeps the community and house it was built from. The first constructor leaves community and
 * house null, which is how the two forms can be told apart.
 */
package com.tuya.smart.manager.bean;

import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;

import java.util.List;

/**
 * One community of a shop under its header, with its rooms as the group's children; or one house of
 * a community, headed by both, whose header opens the house.
 */
public class GroupedCommunityListBean {
    private String homeId;
    private String header;
    private List<RoomItemBean> children;
    private String community;
    private GroupRoomsBean house;

    public GroupedCommunityListBean(String homeId, String header, List<RoomItemBean> children) {
        this.homeId = homeId;
        this.header = header;
        this.children = children;
    }

    public GroupedCommunityListBean(String homeId, String community, GroupRoomsBean house) {
        // The header joins the community and the house's roomSourceNo with one space. For example,
        // "A" and "101" give "A 101", and a null community gives "null 101". The children are the
        // house's son rooms.
        this(homeId, community + " " + house.getRoomSourceNo(), house.getSonRooms());
        this.community = community;
        this.house = house;
    }

    public String getCommunity() {
        return community;
    }

    public GroupRoomsBean getHouse() {
        return house;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getHeader() {
        return header;
    }

    public List<RoomItemBean> getChildren() {
        return children;
    }
}
