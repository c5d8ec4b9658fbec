package unnamed;

import com.tuya.onelock.sdk.basebusiness.api.IUser;
import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.smart.android.user.bean.User;

/**
 * Each IUser method forwards its arguments unchanged, in the same order, to the single
 * UserAccountManager held by this wrapper.
 */
public class UserServiceWrapper implements IUser {
    public UserAccountManager userApi = new UserAccountManager();
    public static volatile UserServiceWrapper sInstance;

    /**
     * The null check runs inside the class lock, so every call synchronizes. The inner block
     * re-enters the same monitor, and at most one instance is ever created.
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
    public void checkVerificationCode(String email, String region, ICommonResultCallback<Boolean> callback) {
        userApi.verifyCode(email, region, callback);
    }


    @Override
    public void sendVerificationCode(String countryCode, String verificationCode, final ICommonResultCallback<Boolean> callback) {
        userApi.sendVerificationCode(countryCode, verificationCode, callback);
    }

    @Override
    public void loginWithVerificationCode(String region, String countryCode, final String verificationCode, final ICommonResultCallback<User> callback) {
        userApi.registerAccount(region, countryCode, verificationCode, callback);
    }

    @Override
    public void loginWithPassword(String country, String name, String loginPassword, final ICommonResultCallback<User> callback) {
        userApi.loginAccount(country, name, loginPassword, callback);
    }
}
