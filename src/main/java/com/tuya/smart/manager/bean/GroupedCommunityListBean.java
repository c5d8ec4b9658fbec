package com.tuya.smart.manager.bean;

import com.tuya.smart.apartment.merchant.api.bean.RoomItemBean;

import java.util.List;

/**
 * One house of a shop under its header, with its rooms as the group's children.
 */
public class GroupedCommunityListBean {
    private String homeId;
    private String header;
    private List<RoomItemBean> children;

    public GroupedCommunityListBean(String homeId, String header, List<RoomItemBean> children) {
        this.homeId = homeId;
        this.header = header;
        this.children = children;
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
