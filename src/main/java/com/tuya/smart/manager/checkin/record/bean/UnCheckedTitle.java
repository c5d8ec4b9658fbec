/*
 * An immutable title item for the not-yet-checked-in group, holding only the count given at
 * construction. As an IRecordListItem it sits in the same list as the records.
 */
package com.tuya.smart.manager.checkin.record.bean;

import com.tuya.smart.apartment.merchant.api.bean.IRecordListItem;

/**
 * The title row over the records not yet checked in, with their number.
 */
public class UnCheckedTitle implements IRecordListItem {
    private final int count;

    public UnCheckedTitle(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
