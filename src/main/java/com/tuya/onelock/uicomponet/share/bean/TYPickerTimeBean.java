/*
 * Time picker input whose current, start and end times DateTimePickerView fills as "HH:mm"
 * strings.
 */
package com.tuya.onelock.uicomponet.share.bean;

import unnamed.TimeField;

public class TYPickerTimeBean {
    public TimeField timeFields;
    public String currentTime;
    public String startTime;
    public String endTime;
    public String hourUnit;
}
