/*
 * Builds request parameters for the email and mobile verification-code send and login calls, then
 * sends each with asyncRequest, which delivers the parsed User or Boolean to the given listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.user.bean.User;

public class UserBusiness extends Business {

    /**
     * 邮箱验证码登录
     */
    public void loginByEmailCode(String countryCode, String email, String code, final ResultListener<User> callback) {
        // All four calls here run without a session.
        TuyaApiParams apiParams = new ApiParams("tuya.m.user.email.code.login", "4.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("email", email);
        apiParams.putPostData("code", code);
        apiParams.setSessionRequire(false);
        // The listener receives the response parsed into a User.
        asyncRequest(apiParams, User.class, callback);
    }

    /**
     * Same request shape as the email login, with the number sent under the mobile key.
     */
    public void loginByMobileCode(String countryCode, String mobile, String code, final ResultListener<User> callback) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.user.mobile.code.login", "4.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("mobile", mobile);
        apiParams.putPostData("code", code);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, User.class, callback);
    }

    public void sendMobileCode(String countryCode, String mobile, final ResultListener<Boolean> resultListener) {
        // The only call here that also passes countryCode to the ApiParams constructor and turns
        // off caching.
        TuyaApiParams apiParams = new ApiParams("tuya.m.user.mobile.sendcode", "1.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("mobile", mobile);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void sendEmailCode(String countryCode, String email, final ResultListener<Boolean> resultListener) {
        // Email sending uses API version 2.0 and, unlike the mobile send, leaves caching at its
        // default.
        TuyaApiParams apiParams = new ApiParams("tuya.m.user.email.code.send", "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("email", email);
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

}
