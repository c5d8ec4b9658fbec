/*
 * One hour entry: a display name, a value string and its minute entries.
 */
package com.tuya.onelock.uicomponet.share.bean;

import java.util.List;

public class TYPickerTimeHourBean {

    public String hourName;
    public String hourValue;
    public List<TYPickerTimeMinuteBean> minuteList;
}
