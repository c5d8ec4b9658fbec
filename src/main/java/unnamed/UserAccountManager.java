package unnamed;

import android.annotation.SuppressLint;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

public class UserAccountManager {

    @SuppressLint({"TuyaCheckDestroy"})
    public UserBusiness accountApi = new UserBusiness();

    /**
     * On success the user is saved and services started before the caller's onSuccess runs. A null
     * callback still gets the save, but the result is dropped.
     */
    public void registerAccount(String str, String str2, String str3, final ICommonResultCallback<User> iCommonResultCallback) {
        this.accountApi.loginByMobileCode(str, str2, str3, new Business.ResultListener<User>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String str) {
                ICommonResultCallback callback = iCommonResultCallback;
                if (callback != null) {
                    // Error code and message come from the response. The listener's user and
                    // string arguments are ignored.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String str) {
                UserAccountManager.this.saveUserAndStartServices(user);
                ICommonResultCallback callback = iCommonResultCallback;
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    /**
     * Same flow as registerAccount: a successful login saves the user and starts services before
     * the callback.
     */
    public void loginAccount(String str, String str2, String str3, final ICommonResultCallback<User> iCommonResultCallback) {
        this.accountApi.loginByPassword(str, str2, str3, new Business.ResultListener<User>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String str) {
                ICommonResultCallback callback = iCommonResultCallback;
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String str) {
                UserAccountManager.this.saveUserAndStartServices(user);
                ICommonResultCallback callback = iCommonResultCallback;
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    /**
     * Verification requests neither save a user nor start services. The Boolean result is passed
     * through as is.
     */
    public void sendVerificationCode(String str, String str2, final ICommonResultCallback<Boolean> iCommonResultCallback) {
        this.accountApi.sendMobileCode(str, str2, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bool, String str) {
                ICommonResultCallback callback = iCommonResultCallback;
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bool, String str) {
                ICommonResultCallback callback = iCommonResultCallback;
                if (callback != null) {
                    callback.onSuccess(bool);
                }
            }
        });
    }

    public void verifyCode(String str, String str2, final ICommonResultCallback<Boolean> iCommonResultCallback) {
        this.accountApi.verifyCode(str, str2, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bool, String str) {
                ICommonResultCallback callback = iCommonResultCallback;
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bool, String str) {
                ICommonResultCallback callback = iCommonResultCallback;
                if (callback != null) {
                    callback.onSuccess(bool);
                }
            }
        });
    }

    /**
     * Each plugin is optional. When PluginManager returns null for one, that step is skipped
     * without error.
     */
    public final void saveUserAndStartServices(User user) {
        ITuyaUserPlugin iTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin.class);
        if (iTuyaUserPlugin != null) {
            iTuyaUserPlugin.getUserInstance().saveUser(user);
        }
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null) {
            // The server service is started before the hardware service.
            iTuyaDevicePlugin.getTuyaSmartDeviceInstance().startServerService();
            iTuyaDevicePlugin.getTuyaSmartDeviceInstance().startHardwareService();
        }
    }
}
