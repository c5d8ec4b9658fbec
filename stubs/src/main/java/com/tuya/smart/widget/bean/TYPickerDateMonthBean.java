/* Stand-in for the SDK's date picker data: one month: its label, value and days. */
package com.tuya.smart.widget.bean;

import java.util.List;

public class TYPickerDateMonthBean {
    public String monthName;
    public String monthValue;
    public List<TYPickerDateDaysBean> daysList;
}
