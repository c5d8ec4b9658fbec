/*
 * One minute entry: a display name and its value string.
 */
package com.tuya.onelock.uicomponet.share.bean;

public class TYPickerTimeMinuteBean {
    public String minuteName;
    public String minuteVale;
}
