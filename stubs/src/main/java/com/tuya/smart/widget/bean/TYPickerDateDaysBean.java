/* Stand-in for the SDK's date picker day: its name and value. */
package com.tuya.smart.widget.bean;

public class TYPickerDateDaysBean {
    public String dayName;
    public String dayValue;
}
