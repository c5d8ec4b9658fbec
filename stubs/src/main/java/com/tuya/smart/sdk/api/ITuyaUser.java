/* Stand-in for the SDK's user API: answered by the stand-in cloud (standin.Cloud). */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    boolean isLogin();

    User getUser();

    /** type: 1 register, 2 log in, 3 reset the password. */
    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    /** The app's common config (help links). */
    void getCommonServices(ICommonConfigCallback callback);
}
