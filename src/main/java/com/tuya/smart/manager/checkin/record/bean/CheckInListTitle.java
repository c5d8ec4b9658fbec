/*
 * An immutable list item whose only data is the record count fixed at construction. It can stand
 * in a list of IRecordListItem beside the records it heads.
 */
package com.tuya.smart.manager.checkin.record.bean;

import com.tuya.smart.apartment.merchant.api.bean.IRecordListItem;

/**
 * The title row over the checked-in and overdue records, with their number.
 */
public class CheckInListTitle implements IRecordListItem {
    private final int count;

    public CheckInListTitle(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
