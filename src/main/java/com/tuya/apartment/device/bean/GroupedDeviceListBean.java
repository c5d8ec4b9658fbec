/*
 * Holds one group for a grouped device list: the shop id, the header text, the child devices and a
 * mutable expanded flag that starts false.
 */
package com.tuya.apartment.device.bean;

import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;

import java.util.List;

/**
 * The devices of one house of a shop, under the house's header; the group shows its devices
 * while expanded.
 */
public class GroupedDeviceListBean {
    private final String storeId;
    private final String header;
    private final List<DeviceListBean> children;
    private boolean expand;

    public GroupedDeviceListBean(String storeId, String header, List<DeviceListBean> children) {
        this.storeId = storeId;
        this.header = header;
        // The list is kept as given, so changes to it are seen through getChildren.
        this.children = children;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getHeader() {
        return header;
    }

    public List<DeviceListBean> getChildren() {
        return children;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
