/* Stand-in for the SDK's cache of the user's homes and devices. */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaHomeDataManager {
    /** The device of that id, or null when the cache does not hold it. */
    DeviceBean getDeviceBean(String devId);
}
