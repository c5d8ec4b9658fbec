/*
 * Operations on one lock device: sending data points either as a string or as a command map, and
 * starting an unlock mode in three variants. Each call reports its outcome through an
 * IResultCallback, while stage reports reach a registered IUnlockModeListener. disconnect and
 * onDestroy end the session.
 */
package com.tuya.onelock.sdk.ble.api;

import com.tuya.onelock.sdk.ble.callback.IUnlockModeListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

import unnamed.PnType;
import unnamed.UnlockMethod;

public interface IOneLockBleDevice {

    void publishDps(String dps, IResultCallback callback);

    void publishCommands(Map<String, Object> commands, IResultCallback callback);

    void startUnlockMode(UnlockMethod unlockMode, int lockUserId, boolean admin, int unlockId, IResultCallback callback);

    /**
     * Same inputs as startUnlockMode, without the unlockId argument.
     */
    void startUnlockModeDefault(UnlockMethod unlockMode, int lockUserId, boolean admin, IResultCallback callback);

    /**
     * The timing values are boxed Long, so callers can pass null for them.
     */
    void startUnlockModeStage(UnlockMethod unlockMode, int lockUserId, boolean admin, PnType pnType, Long unlockInterval, Long totalUnlockTime, IResultCallback callback);
    /**
     * 添加解锁模式监听
     */
    void registerUnlockModeListener(IUnlockModeListener unlockModeListener);

    void disconnect();


    void onDestroy();
}
