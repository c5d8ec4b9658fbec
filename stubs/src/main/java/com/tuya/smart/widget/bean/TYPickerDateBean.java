/* Stand-in for the SDK's date picker setup: the wheels shown, their units, the current date and the range (yyyy-MM-dd). */
package com.tuya.smart.widget.bean;

import unnamed.DateField;

public class TYPickerDateBean {
    public DateField fields;
    public String yearUnit;
    public String monthUnit;
    public String dayUnit;
    public String currentDate;
    public String startDate;
    public String endDate;
}
