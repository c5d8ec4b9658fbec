/*
 * Bundles three separately typed parts of a device response into one holder: a device model
 * record, a lock user setting and a lock time limit. Each is a public field with a plain getter
 * and setter and no checks.
 */
package com.tuya.onelock.sdk.device.inner.bean;

import com.tuya.onelock.sdk.device.bean.KeyLimitBean;
import com.tuya.onelock.sdk.device.bean.LockUserInfo;

public class DeviceRespBatchBean {
    /**
     * Any part not filled in stays null, and the getters return it as is, so callers must
     * null-check each part on its own.
     */
    public DeviceRespInnerBean modelVO;

    public LockUserInfo lockUserSettingVO;

    public KeyLimitBean lockTimeLimitVO;

    public KeyLimitBean getLockTimeLimitVO() {
        return lockTimeLimitVO;
    }

    public LockUserInfo getLockUserSettingVO() {
        return lockUserSettingVO;
    }

    public DeviceRespInnerBean getModelVO() {
        return modelVO;
    }

    public void setLockTimeLimitVO(KeyLimitBean lockTimeLimitVO) {
        this.lockTimeLimitVO = lockTimeLimitVO;
    }

    public void setLockUserSettingVO(LockUserInfo lockUserSettingVO) {
        this.lockUserSettingVO = lockUserSettingVO;
    }

    public void setModelVO(DeviceRespInnerBean modelVO) {
        this.modelVO = modelVO;
    }
}
