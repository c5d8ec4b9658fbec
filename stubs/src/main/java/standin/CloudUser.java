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
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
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

    @Override
    public boolean isLogin() {
        return Cloud.session != null;
    }

    @Override
    public User getUser() {
        return Cloud.session == null ? null : JSON.parseObject(JSON.toJSONString(Cloud.session), User.class);
    }

    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        request("user.code.send", callback, "username", userName, "region", region, "countryCode", countryCode, "type", type);
    }

    static Map<String, Object> params(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    static void request(String api, IResultCallback callback, Object... pairs) {
        try {
            Cloud.call(api, params(pairs));
            MAIN.post(callback::onSuccess);
        } catch (Cloud.CloudException e) {
            MAIN.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    // personal-message
    /** The user is read from the session on each getUser: there is no other copy to keep. */
    @Override
    public void saveUser(User user) {
    }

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

    @Override
    public void getCommonServices(ICommonConfigCallback callback) {
        try {
            Object answer = Cloud.call("user.common.config", params());
            CommonConfigBean bean = JSON.parseObject(JSON.toJSONString(answer), CommonConfigBean.class);
            MAIN.post(() -> callback.onSuccess(bean));
        } catch (Cloud.CloudException e) {
            MAIN.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    @Override
    public void logout(ILogoutCallback callback) {
        call("user.logout", callback::onSuccess, callback::onError);
    }

    interface ErrorCallback {
        void onError(String code, String error);
    }

    static void call(String api, Runnable onSuccess, ErrorCallback onError, Object... pairs) {
        try {
            Cloud.call(api, params(pairs));
            MAIN.post(onSuccess);
        } catch (Cloud.CloudException e) {
            MAIN.post(() -> onError.onError(e.code, e.getMessage()));
        }
    }
}
