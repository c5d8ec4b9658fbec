/*
 * Returns the DeviceInfoBean for a given device id.
 */
package com.tuya.onelock.sdk.data.api;

import com.tuya.onelock.sdk.device.bean.DeviceInfoBean;

public interface IDevCacheManager {

    DeviceInfoBean getDev(String devId);

}
