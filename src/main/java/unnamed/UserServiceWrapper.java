/*
 * Lazily created singleton that implements IUser by passing each call to one UserAccountManager
 * with the same arguments and callback.
 */
package unnamed;

import com.tuya.onelock.sdk.basebusiness.api.IUser;
import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.smart.android.user.bean.User;

public class UserServiceWrapper implements IUser {
    public UserAccountManager userApi = new UserAccountManager();
    public static volatile UserServiceWrapper sInstance;

    /**
     * Both blocks lock the same class monitor and the null test runs while holding it, so the
     * instance is created at most once.
     */
    public static UserServiceWrapper getInstance() {
        synchronized (UserServiceWrapper.class) {
            if (sInstance == null) {
                synchronized (UserServiceWrapper.class) {
                    sInstance = new UserServiceWrapper();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void checkVerificationCode(String countryCode, String email, ICommonResultCallback<Boolean> callback) {
        // checkVerificationCode is served by sendEmailCode; its Boolean result arrives through the
        // callback.
        userApi.sendEmailCode(countryCode, email, callback);
    }


    @Override
    public void sendVerificationCode(String countryCode, String phone, final ICommonResultCallback<Boolean> callback) {
        // The phone number goes to sendMobileCode, which reports back through the same callback.
        userApi.sendMobileCode(countryCode, phone, callback);
    }

    @Override
    public void loginWithVerificationCode(String countryCode, String phone, final String code, final ICommonResultCallback<User> callback) {
        userApi.loginWithMobileCode(countryCode, phone, code, callback);
    }

    @Override
    public void loginWithPassword(String countryCode, String email, String code, final ICommonResultCallback<User> callback) {
        // The third argument is passed to loginWithEmailCode as the code.
        userApi.loginWithEmailCode(countryCode, email, code, callback);
    }
}
