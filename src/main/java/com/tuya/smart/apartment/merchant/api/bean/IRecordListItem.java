package com.tuya.smart.apartment.merchant.api.bean;

/**
 * A row of the check-in record lists: a record, or the title of a group of records.
 */
public interface IRecordListItem {
}
