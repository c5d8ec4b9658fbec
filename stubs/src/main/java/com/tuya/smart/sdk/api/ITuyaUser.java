/* Stand-in for the SDK's user API: answered by the stand-in cloud (standin.Cloud). */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.io.File;

public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    /** type: 1 register, 2 log in, 3 reset the password. */
    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    // personal-message
    /** Keeps the user in the local cache. */
    void saveUser(User user);

    void updateNickName(String nickName, IReNickNameCallback callback);

    /** Reloads the user from the cloud. */
    void updateUserInfo(IResultCallback callback);

    void uploadUserAvatar(File file, IBooleanCallback callback);

    void setTempUnit(TempUnitEnum unit, IResultCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);

    void getCommonServices(ICommonConfigCallback callback);

    void logout(ILogoutCallback callback);
}
