/*
 * Plain holder for a shop-list entry that stores and returns its id, name and houseCount
 * unchanged.
 */
package com.tuya.smart.apartment.merchant.api.bean;

/**
 * One shop of the merchant in the shop list.
 */
public class ShopListBean {
    private String storeId;
    private String storeName;
    /**
     * Reads 0 until set, and nothing ties it to any actual list of houses.
     */
    private int houseCount;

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

    public int getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(int houseCount) {
        this.houseCount = houseCount;
    }
}
