/* Stand-in for the SDK's date picker data: one day: its label and value. */
package com.tuya.smart.widget.bean;

public class TYPickerDateDaysBean {
    public String dayName;
    public String dayValue;
}
