/*
 * Wraps the account request API in callback-style methods for sending verification codes and for
 * logging in with them. Each method starts one asynchronous request and adapts its listener to the
 * callback: a failure passes on the error code and message, and a success passes on the result.
 * The two logins also store the user and start device services through saveUserAndStartServices
 * before reporting success. The caller's callback therefore sees the saved user.
 */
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

    /**
     * One API instance per manager, shared by all four requests.
     */
    @SuppressLint({"TuyaCheckDestroy"})
    public UserBusiness accountApi = new UserBusiness();

    public void loginWithMobileCode(String countryCode, String mobile, String code, final ICommonResultCallback<User> callback) {
        this.accountApi.loginByMobileCode(countryCode, mobile, code, new Business.ResultListener<User>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String apiName) {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String apiName) {
                // Runs before the caller's callback and regardless of it, so the user is saved and
                // services started even when callback is null.
                UserAccountManager.this.saveUserAndStartServices(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    /**
     * Same flow as loginWithMobileCode: a successful login saves the user and starts services
     * before the callback.
     */
    public void loginWithEmailCode(String countryCode, String email, String code, final ICommonResultCallback<User> callback) {
        this.accountApi.loginByEmailCode(countryCode, email, code, new Business.ResultListener<User>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String apiName) {
                UserAccountManager.this.saveUserAndStartServices(user);
                if (callback != null) {
                    callback.onSuccess(user);
                }
            }
        });
    }

    /**
     * Asks for a code to be sent to the mobile number. The Boolean result is passed through
     * unchanged.
     */
    public void sendMobileCode(String countryCode, String mobile, final ICommonResultCallback<Boolean> callback) {
        this.accountApi.sendMobileCode(countryCode, mobile, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bool, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bool, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bool);
                }
            }
        });
    }

    /**
     * Email counterpart of sendMobileCode, with the same callback handling.
     */
    public void sendEmailCode(String countryCode, String email, final ICommonResultCallback<Boolean> callback) {
        this.accountApi.sendEmailCode(countryCode, email, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bool, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bool, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bool);
                }
            }
        });
    }

    /**
     * Each plugin is looked up on its own. A missing user plugin skips saving, and a missing
     * device plugin skips starting services, with no error in either case.
     */
    public final void saveUserAndStartServices(User user) {
        ITuyaUserPlugin iTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin.class);
        if (iTuyaUserPlugin != null) {
            iTuyaUserPlugin.getUserInstance().saveUser(user);
        }
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null) {
            // The server service starts first and the hardware service second, always in that
            // order.
            iTuyaDevicePlugin.getTuyaSmartDeviceInstance().startServerService();
            iTuyaDevicePlugin.getTuyaSmartDeviceInstance().startHardwareService();
        }
    }
}
