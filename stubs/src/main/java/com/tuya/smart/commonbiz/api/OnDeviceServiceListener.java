/*
 * Stand-in for the SDK's device-service listener: what AbsDeviceService tells about the home's
 * devices. The stand-in service (standin.DeviceService) tells of added and removed devices.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {
    void onDeviceRemoved(String devId);

    void onDevicesAdd(List<String> devIds, boolean shareFamily);

    void onShareDeviceChanged(List<DeviceBean> devices);

    void onShareFamilyRemoved();

    void onHomeRenamed(long homeId, String name);

    void onHomeUpdated(long homeId);

    void onGroupsChanged(List<GroupBean> groups);

    void onHomeRemoved(long homeId);

    void onDpUpdate(String devId, String dps);
}
