/* Stand-in for the SDK's user API: answered by the stand-in cloud (standin.Cloud). */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.io.File;

public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    /** Keeps user as the logged-in user. */
    void saveUser(User user);

    /** type: 1 register, 2 log in, 3 reset the password. */
    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    /** Checks a code sent to userName without using it up. */
    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback);

    void loginWithPhone(String countryCode, String phone, String password, ILoginCallback callback);

    void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback);

    void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback);

    void getCommonServices(ICommonConfigCallback callback);

    void logout(ILogoutCallback callback);

    void updateNickName(String nickName, IReNickNameCallback callback);

    /** Reloads the user from the cloud. */
    void updateUserInfo(IResultCallback callback);

    void uploadUserAvatar(File file, IBooleanCallback callback);

    void setTempUnit(TempUnitEnum unit, IResultCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);
}
