/*
 * Holds a shop's id and name beside its houses, given as CommunityListBean entries. The getter
 * hands back the stored list itself, so changes made through it show in this bean.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

/**
 * One shop with its houses, each house with its rooms.
 */
public class ShopDetailBean {
    private String storeId;
    private String storeName;
    /**
     * Null until set, so callers should handle null as well as an empty list.
     */
    private List<CommunityListBean> houses;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public List<CommunityListBean> getHouses() {
        return houses;
    }

    public void setHouses(List<CommunityListBean> houses) {
        this.houses = houses;
    }
}
