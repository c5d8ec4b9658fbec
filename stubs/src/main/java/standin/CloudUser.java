/*
 * Stand-in for the SDK's user API (ITuyaUser): each call is a request to the stand-in cloud, and
 * its answer comes back on the main thread, as the SDK's callbacks do.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class CloudUser implements ITuyaUser {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The answer of one request: a value, or an error code and message. */
    interface Answer {
        void success(Object value);

        void error(String code, String message);
    }

    interface ErrorCallback {
        void onError(String code, String error);
    }

    static Answer answer(java.util.function.Consumer<Object> success, ErrorCallback error) {
        return new Answer() {
            @Override
            public void success(Object value) {
                success.accept(value);
            }

            @Override
            public void error(String code, String message) {
                error.onError(code, message);
            }
        };
    }

    @Override
    public boolean isLogin() {
        return Cloud.session != null;
    }

    @Override
    public User getUser() {
        return Cloud.session == null ? null : toUser(Cloud.session);
    }

    @Override
    public void saveUser(User user) {
        for (Map<String, Object> account : Cloud.ACCOUNTS.values()) {
            if (account.get("uid").equals(user.getUid())) {
                Cloud.session = account;
            }
        }
    }

    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        boolean email = userName != null && userName.contains("@");
        request(email ? "tuya.m.user.email.code.send" : "tuya.m.user.mobile.sendcode", done(callback),
                email ? "email" : "mobile", userName, "countryCode", countryCode, "type", type);
    }

    @Override
    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type, IResultCallback callback) {
        // The region and type arguments are not sent, so every check here uses only the username,
        // country code and code.
        request("user.code.check", done(callback), "username", userName, "countryCode", countryCode, "code", code);
    }

    @Override
    public void loginWithPhone(String countryCode, String phone, String password, ILoginCallback callback) {
        request("user.password.login", login(callback), "countryCode", countryCode, "username", phone, "password", password);
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        // Email login reuses the phone login api with the email as username, where the SDK has its
        // own email login.
        loginWithPhone(countryCode, email, password, callback);
    }

    @Override
    public void registerAccountWithPhone(String countryCode, String phone, String password, String code, IRegisterCallback callback) {
        request("user.register", answer(value -> callback.onSuccess(toUser(value)), callback::onError), "countryCode", countryCode, "username", phone, "password", password, "code", code);
    }

    @Override
    public void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback) {
        registerAccountWithPhone(countryCode, email, password, code, callback);
    }

    @Override
    public void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback) {
        request("user.password.reset", answer(value -> callback.onSuccess(), callback::onError), "countryCode", countryCode, "username", phone, "code", code, "password", newPassword);
    }

    @Override
    public void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback) {
        resetPhonePassword(countryCode, email, code, newPassword, callback);
    }

    @Override
    public void getCommonServices(ICommonConfigCallback callback) {
        request("tuya.m.app.common.config", answer(value -> callback.onSuccess(JSON.parseObject(JSON.toJSONString(value), CommonConfigBean.class)), callback::onError));
    }

    @Override
    public void logout(ILogoutCallback callback) {
        request("user.logout", answer(value -> callback.onSuccess(), callback::onError));
    }

    static User toUser(Object account) {
        return JSON.parseObject(JSON.toJSONString(account), User.class);
    }

    static Answer done(IResultCallback callback) {
        return answer(value -> callback.onSuccess(), callback::onError);
    }

    static Answer login(ILoginCallback callback) {
        return answer(value -> callback.onSuccess(toUser(value)), callback::onError);
    }

    static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    static void request(String api, IResultCallback callback, Object... pairs) {
        request(api, done(callback), pairs);
    }

    static void request(String api, Answer answer, Object... pairs) {
        try {
            // Cloud.call runs on the calling thread before this returns, so only the answer is
            // deferred to the main looper, unlike the SDK's background requests.
            Object value = Cloud.call(api, params(pairs));
            MAIN.post(() -> answer.success(value));
        } catch (Cloud.CloudException e) {
            MAIN.post(() -> answer.error(e.code, e.getMessage()));
        }
    }

    // personal-message
    @Override
    public void updateNickName(String nickName, IReNickNameCallback callback) {
        call("user.nickname.update", callback::onSuccess, callback::onError, "nickName", nickName);
    }

    @Override
    public void updateUserInfo(IResultCallback callback) {
        request("user.info.get", callback);
    }

    @Override
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        try {
            String image = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
            call("user.avatar.upload", callback::onSuccess, callback::onError, "image", image);
        } catch (IOException e) {
            MAIN.post(() -> callback.onError("FILE_NOT_READABLE", e.getMessage()));
        }
    }

    @Override
    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        request("user.temp.unit.set", callback, "tempUnit", unit.getType());
    }

    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        request("user.timezone.update", callback, "timezoneId", timezoneId);
    }

    static void call(String api, Runnable onSuccess, ErrorCallback onError, Object... pairs) {
        request(api, answer(value -> onSuccess.run(), onError), pairs);
    }
}
