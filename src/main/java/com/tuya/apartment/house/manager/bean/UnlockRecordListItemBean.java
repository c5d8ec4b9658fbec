/*
 * One immutable row of the flattened unlock record list; a day's header row and each of its record
 * rows carry the same day string.
 */
package com.tuya.apartment.house.manager.bean;

import com.tuya.smart.apartment.merchant.api.bean.UnlockRecordBean;

/** A row of the unlock record list: a day's header (record null) or one record of that day. */
public class UnlockRecordListItemBean {
    private final String day;
    private final UnlockRecordBean.DataBean record;

    public UnlockRecordListItemBean(String day, UnlockRecordBean.DataBean record) {
        this.day = day;
        this.record = record;
    }

    public String getDay() {
        return day;
    }

    public UnlockRecordBean.DataBean getRecord() {
        return record;
    }

    public boolean isHeader() {
        // Whether a row is a header depends on record alone, so a row built with a null record is
        // a header whatever its day.
        return record == null;
    }
}
