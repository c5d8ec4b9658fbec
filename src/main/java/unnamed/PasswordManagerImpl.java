/*
 * Implements the lock SDK's password interface by passing each call, with its arguments unchanged,
 * to a repository owned by this instance. Results reach the caller only through the callbacks
 * passed in. onDestroy destroys that repository.
 */
package unnamed;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.password.api.IPasswordManager;
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock SDK's offline-password api: each operation is PasswordAcquireRepository's (over
 * LockPasswordBusiness's requests). checkPasswordList deletes the listed passwords.
 */
public class PasswordManagerImpl implements IPasswordManager {
    /**
     * One repository per manager, created along with it and released by onDestroy.
     */
    private final PasswordAcquireRepository repository = new PasswordAcquireRepository();

    @Override
    public void getPasswordList(long homeId, String deviceId, int pageNo, int pageSize, ICommonResultCallback<ArrayList<PasswordAcquireBean>> callback) {
        // pageNo and pageSize are passed on as given; any paging rules belong to the repository.
        repository.queryPasswordPage(homeId, deviceId, pageNo, pageSize, callback);
    }

    @Override
    public void getPasswordById(long homeId, String deviceId, long pwdId, ICommonResultCallback<PasswordAcquireBean> callback) {
        repository.acquirePasswordById(homeId, deviceId, pwdId, callback);
    }

    @Override
    public void updatePasswordName(long homeId, String deviceId, long pwdId, String pwdName, ICommonResultCallback<Object> callback) {
        repository.renamePassword(homeId, deviceId, pwdId, pwdName, callback);
    }

    @Override
    public void getPasswordInfo(long homeId, String deviceId, ICommonResultCallback<PasswordAcquireBean> callback) {
        repository.acquirePassword(homeId, deviceId, callback);
    }

    @Override
    public void checkPasswordList(long homeId, String devId, List<String> pwdList, ICommonResultCallback<Boolean> callback) {
        repository.deletePasswords(homeId, devId, pwdList, callback);
    }

    @Override
    public void createPassword(long homeId, String devId, PasswordType pwdType, long gmtStart, long gmtExpired, String pwdName, ICommonResultCallback<PasswordAcquireBean> callback) {
        // PasswordType here is this package's enum (PERMANENT, ONCE, LIMIT); gmtStart and
        // gmtExpired are passed on unchanged.
        repository.createPassword(homeId, devId, pwdType, gmtStart, gmtExpired, pwdName, callback);
    }

    @Override
    public void onDestroy() {
        repository.destroy();
    }
}
