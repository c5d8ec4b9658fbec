/*
 * Stand-in for the SDK's user API (ITuyaUser): each call is a request to the stand-in cloud, and
 * its answer comes back on the main thread, as the SDK's callbacks do.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;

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

    @Override
    public void getCommonServices(ICommonConfigCallback callback) {
        try {
            CommonConfigBean bean = JSON.parseObject(JSON.toJSONString(Cloud.call("tuya.m.app.common.config", null)), CommonConfigBean.class);
            MAIN.post(() -> callback.onSuccess(bean));
        } catch (Cloud.CloudException e) {
            MAIN.post(() -> callback.onError(e.code, e.getMessage()));
        }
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
}
