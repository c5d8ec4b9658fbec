/*
 * Groups the one-lock SDK key, device and unlock-mode managers behind one object. Each manager is
 * created once per facade. Calls that need a group id read it from DataCacheUtil, and every
 * callback is passed on unchanged. destroy releases all three managers.
 */
package unnamed

import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.device.api.IKeyManager
import com.tuya.onelock.sdk.device.api.ITuyaDevice
import com.tuya.onelock.sdk.device.bean.KeyLimitBean
import com.tuya.onelock.sdk.device.bean.LockSyncBean
import com.tuya.onelock.sdk.device.bean.LockUserInfo
import com.tuya.onelock.sdk.unlockmode.api.IUnlockModeManager
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean

class LockSdkFacade {
    private val keyManager: IKeyManager = OneLockManagers.newKeyManager()
    private val device: ITuyaDevice = OneLockManagers.newTuyaDevice()
    private val unlockModeManager: IUnlockModeManager = OneLockManagers.newUnlockModeManager()

    fun queryKeyLimit(keyId: Long, callback: ICommonResultCallback<KeyLimitBean>) {
        // The gid is read at call time, so a changed value in DataCacheUtil applies to every later
        // call.
        keyManager.getKeyLimit(keyId, DataCacheUtil.getGid(), callback)
    }

    fun checkKeyValid(keyId: Long, callback: ICommonResultCallback<Boolean>?) {
        keyManager.checkKeyValid(keyId, DataCacheUtil.getGid(), callback)
    }

    fun getLockUserInfo(devId: String, callback: ICommonResultCallback<LockUserInfo?>) {
        device.getLockUser(DataCacheUtil.getGid(), devId, callback)
    }

    fun syncLockInfo(devId: String, callback: ICommonResultCallback<LockSyncBean>?) {
        // Unlike the other calls, syncLock takes no gid.
        keyManager.syncLock(devId, callback)
    }

    fun syncUnlockModes(devId: String?, modes: List<String>, callback: ICommonResultCallback<UnlockModeSyncBean>) {
        unlockModeManager.getUnlockModeSyncInfo(DataCacheUtil.getGid(), devId, modes, callback)
    }

    /**
     * Calls onDestroy on all three managers, in the order they were created.
     */
    fun destroy() {
        keyManager.onDestroy()
        device.onDestroy()
        unlockModeManager.onDestroy()
    }
}
