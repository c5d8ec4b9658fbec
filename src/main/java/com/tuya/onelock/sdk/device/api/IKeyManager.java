/*
 * Key operations addressed by key id and home id, or by device id: reading time limits, binding a
 * key to a device, syncing a lock, deleting and checking validity. Typed results return through
 * ICommonResultCallback, and plain success returns through ITYResultCallback.
 */
package com.tuya.onelock.sdk.device.api;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.common.api.ITYResultCallback;
import com.tuya.onelock.sdk.device.bean.KeyLimitBean;
import com.tuya.onelock.sdk.device.bean.LockSyncBean;

/**
 * 钥匙管理
 */
public interface IKeyManager {

    void getKeyLimit(long keyId, long homeId, ICommonResultCallback<KeyLimitBean> iTuyaResultCallback);

    /**
     * Takes a long home id, like getKeyLimit.
     */
    void updateKeyDevice(long keyId, String devId, long homeId, ITYResultCallback iTuyaResultCallback);

    void syncLock(String devId, ICommonResultCallback<LockSyncBean> iTuyaResultCallback);

    void deleteKey(String devId, ITYResultCallback iTuyaResultCallback);

    // 判断钥匙是否有效
    void checkKeyValid(long keyId, long homeId, ICommonResultCallback<Boolean> iTuyaResultCallback);

    void onDestroy();


}
