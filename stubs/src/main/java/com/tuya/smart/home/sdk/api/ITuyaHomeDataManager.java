/* Stand-in for the SDK's local data of homes and devices (standin.SdkDevices). */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ITuyaHomeDataManager {
    DeviceBean getDeviceBean(String devId);

    DeviceRespBean getDevRespBean(String devId);

    /** The devices bound to the home, by devId. */
    List<DeviceBean> getHomeDeviceList(long homeId);

    List<RoomBean> getHomeRoomList(long homeId);

    /** Loads the device of the home from the cloud. */
    void queryDev(long homeId, String devId, ITuyaDataCallback<DeviceBean> callback);
}
