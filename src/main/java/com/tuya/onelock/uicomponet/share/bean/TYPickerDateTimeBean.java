/*
 * Input for DateTimePickerView.setData: which date and time fields to show, unit labels, and
 * current, start and end times in epoch milliseconds.
 */
package com.tuya.onelock.uicomponet.share.bean;

import unnamed.DateField;
import unnamed.TimeField;

public class TYPickerDateTimeBean {
    public DateField dateFields;
    public String yearUnit, monthUnit, dayUnit;
    public Long currentTime;
    public Long startTime;
    public Long endTime;
    public String hourUnit;
    public TimeField timeFields;
}
