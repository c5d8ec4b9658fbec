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
    private final PasswordAcquireRepository repository = new PasswordAcquireRepository();

    @Override
    public void getPasswordList(long uid, String deviceId, int pageNo, int pageSize, ICommonResultCallback<ArrayList<PasswordAcquireBean>> callback) {
        repository.acquirePasswordPage(uid, deviceId, pageNo, pageSize, callback);
    }

    @Override
    public void getPasswordById(long uid, String deviceId, long pwdId, ICommonResultCallback<PasswordAcquireBean> callback) {
        repository.acquirePasswordById(uid, deviceId, pwdId, callback);
    }

    @Override
    public void updatePasswordName(long uid, String deviceId, long pwdId, String pwdName, ICommonResultCallback<Object> callback) {
        repository.acquirePasswordByTicket(uid, deviceId, pwdId, pwdName, callback);
    }

    @Override
    public void getPasswordInfo(long uid, String deviceId, ICommonResultCallback<PasswordAcquireBean> callback) {
        repository.acquirePassword(uid, deviceId, callback);
    }

    @Override
    public void checkPasswordList(long uid, String devId, List<String> pwdList, ICommonResultCallback<Boolean> callback) {
        repository.acquirePasswordsByIds(uid, devId, pwdList, callback);
    }

    @Override
    public void createPassword(long uid, String devId, PasswordType pwdType, long gmtStart, long gmtExpired, String pwdList, ICommonResultCallback<PasswordAcquireBean> callback) {
        repository.acquirePasswordWithSchedule(uid, devId, pwdType, gmtStart, gmtExpired, pwdList, callback);
    }

    @Override
    public void onDestroy() {
        repository.destroy();
    }
}
