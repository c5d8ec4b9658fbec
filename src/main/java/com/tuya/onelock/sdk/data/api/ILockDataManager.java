/*
 * Gives access to lock device data: one DeviceInfoBean by device id, or the list of
 * SimpleDeviceBean entries.
 */
package com.tuya.onelock.sdk.data.api;

import com.tuya.onelock.sdk.device.bean.DeviceInfoBean;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;

import java.util.List;

public interface ILockDataManager {

    DeviceInfoBean getDev(String devId);

    List<SimpleDeviceBean> getDeviceList();
}
