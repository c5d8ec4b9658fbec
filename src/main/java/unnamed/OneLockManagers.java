/*
 * Static entry point to the lock SDK interfaces. The get methods return whatever each
 * implementation's getInstance gives. The new methods build a fresh object on every call, so state
 * held by one such object is not shared with an object from another call.
 */
package unnamed;

import com.tuya.onelock.sdk.basebusiness.api.IHomeInfo;
import com.tuya.onelock.sdk.basebusiness.api.IUser;
import com.tuya.onelock.sdk.ble.api.IOneLockBleDevice;
import com.tuya.onelock.sdk.data.api.ILockDataManager;
import com.tuya.onelock.sdk.device.api.IKeyManager;
import com.tuya.onelock.sdk.device.api.ITuyaDevice;
import com.tuya.onelock.sdk.password.api.IPasswordManager;
import com.tuya.onelock.sdk.unlockmode.api.IUnlockModeManager;

public class OneLockManagers {
    public static ILockDataManager getLockDataManager() {
        return LockDataManagerImpl.getInstance();
    }

    public static IHomeInfo getHomeInfo() {
        return HomeInfoImpl.getInstance();
    }

    public static IUser getUser() {
        return UserServiceWrapper.getInstance();
    }

    public static ITuyaDevice newTuyaDevice() {
        return new LockDeviceImpl();
    }

    public static IKeyManager newKeyManager() {
        return new KeyManagerImpl();
    }

    public static IPasswordManager newPasswordManager() {
        return new PasswordManagerImpl();
    }

    public static IUnlockModeManager newUnlockModeManager() {
        return new UnlockModeManagerImpl();
    }

    /**
     * Each BLE device object is bound to the deviceId passed here.
     */
    public static IOneLockBleDevice newBleDevice(String deviceId) {
        return new TuyaOneLockBleDevice(deviceId);
    }
}
