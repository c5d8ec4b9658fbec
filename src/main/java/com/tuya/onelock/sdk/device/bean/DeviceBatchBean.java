/*
 * Bundles device info, the lock user setting and the key time limit into one object. The fields
 * are public, so setters and direct assignment have the same effect. Any field that was never set
 * is null, so callers should check each getter result before use.
 */
package com.tuya.onelock.sdk.device.bean;

public class DeviceBatchBean {

    public DeviceInfoBean deviceInfoBean;

    public LockUserInfo lockUserSettingVO;

    public KeyLimitBean lockTimeLimitVO;

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public KeyLimitBean getLockTimeLimitVO() {
        return lockTimeLimitVO;
    }

    public LockUserInfo getLockUserSettingVO() {
        return lockUserSettingVO;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public void setLockTimeLimitVO(KeyLimitBean lockTimeLimitVO) {
        this.lockTimeLimitVO = lockTimeLimitVO;
    }

    public void setLockUserSettingVO(LockUserInfo lockUserSettingVO) {
        this.lockUserSettingVO = lockUserSettingVO;
    }

}
