package com.tuya.onelock.sdk.device.api;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.device.bean.DeviceBatchBean;
import com.tuya.onelock.sdk.device.bean.DeviceInfoBean;
import com.tuya.onelock.sdk.device.bean.LockUserInfo;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备获取管理
 */
public interface ITuyaDevice {

    void getDeviceInfo(long homeId, String devId, ICommonResultCallback<DeviceInfoBean> iTuyaResultCallback);

    void getLockUser(long homeId, String devId, ICommonResultCallback<LockUserInfo> iTuyaResultCallback);

    /**
     * One call returns device info, lock user and key time limit, wrapped in DeviceBatchBean.
     */
    void getDeviceBatch(long homeId, String devId, long keyId, ICommonResultCallback<DeviceBatchBean> iTuyaResultCallback);

    /**
     * Key ids are Strings here, unlike the long keyId taken elsewhere.
     */
    void batchDeleteKeys(List<String> keyIds, long homeId,  ICommonResultCallback<Boolean> iTuyaResultCallback);

    /**
     * The result is typed as a concrete ArrayList, not a List.
     */
    void getSimpleDevices(long homeId, ICommonResultCallback<ArrayList<SimpleDeviceBean>> iTuyaResultCallback);

    /**
     * Fetches the status of newly bound locks (BindSuccessPresenter.fetchDeviceStatus).
     */
    void getDevicesStatus(List<String> devIds, long homeId, ICommonResultCallback<Boolean> iTuyaResultCallback);

    void onDestroy();

}
