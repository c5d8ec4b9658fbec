/*
 * Wraps a list of RoomAuthInfosBean rows in its data field, which is null until set; it carries no
 * paging cursor.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

/**
 * One page of check-in records.
 */
public class CheckInRecordListBean {
    private List<RoomAuthInfosBean> data;

    public List<RoomAuthInfosBean> getData() {
        return data;
    }

    public void setData(List<RoomAuthInfosBean> data) {
        this.data = data;
    }

}
