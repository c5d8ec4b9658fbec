/* Stand-in for the SDK's date picker data: the years offered. */
package com.tuya.smart.widget.bean;

import java.util.List;

public class TYPickerDateListBean {
    public List<TYPickerDateYearBean> yearList;
}
