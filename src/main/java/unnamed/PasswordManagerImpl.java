package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.password.api.IPasswordManager;
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock SDK's offline-password api over the cloud (LockPasswordBusiness's requests where they
 * match).
 */
public class PasswordManagerImpl implements IPasswordManager {
    private final LockPasswordBusiness business = new LockPasswordBusiness();

    @Override
    public void getPasswordList(long uid, String deviceId, int pageNo, int pageSize, ICommonResultCallback<ArrayList<PasswordAcquireBean>> callback) {
        business.queryOfflinePasswords(uid, deviceId, pageNo * pageSize, pageSize, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void getPasswordById(long uid, String deviceId, long pwdId, ICommonResultCallback<PasswordAcquireBean> callback) {
        TuyaApiParams params = LockDeviceImpl.params("tuya.m.device.lock.offline.pwd.detail", uid);
        params.putPostData("deviceId", deviceId);
        params.putPostData("pwdId", pwdId);
        business.asyncRequest(params, PasswordAcquireBean.class, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void updatePasswordName(long uid, String deviceId, long pwdId, String pwdName, ICommonResultCallback<Object> callback) {
        business.editOfflinePassword(uid, deviceId, pwdId, pwdName, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void getPasswordInfo(long uid, String deviceId, ICommonResultCallback<PasswordAcquireBean> callback) {
        business.getBatchClearCode(uid, deviceId, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void checkPasswordList(long uid, String devId, List<String> pwdList, ICommonResultCallback<Boolean> callback) {
        TuyaApiParams params = LockDeviceImpl.params("tuya.m.device.lock.offline.pwd.check", uid);
        params.putPostData("deviceId", devId);
        params.putPostData("pwdList", JSON.toJSONString(pwdList));
        business.asyncRequestBoolean(params, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void createPassword(long uid, String devId, PasswordType pwdType, long gmtStart, long gmtExpired, String pwdList, ICommonResultCallback<PasswordAcquireBean> callback) {
        business.createOfflinePassword(uid, devId, pwdType, gmtStart, gmtExpired, pwdList, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
