/* Stand-in for the SDK's date picker input: the fields shown, unit suffixes, and dates as yyyy-MM-dd. */
package com.tuya.smart.widget.bean;

import unnamed.DateField;

public class TYPickerDateBean {
    public DateField fields;
    public String yearUnit, monthUnit, dayUnit;
    public String currentDate;
    public String startDate;
    public String endDate;
}
