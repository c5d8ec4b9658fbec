/*
 * The hour entries that make up a time picker's data.
 */
package com.tuya.onelock.uicomponet.share.bean;

import java.util.List;

public class TYPickerTimeListBean {
    public List<TYPickerTimeHourBean> hourList;
}
