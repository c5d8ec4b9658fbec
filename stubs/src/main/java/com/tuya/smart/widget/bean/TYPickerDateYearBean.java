/* Stand-in for the SDK's date picker data: one year: its label, value and months. */
package com.tuya.smart.widget.bean;

import java.util.List;

public class TYPickerDateYearBean {
    public String yearName;
    public String yearValue;
    public List<TYPickerDateMonthBean> monthList;
}
