/*
 * Stand-in for the SDK's message (push) service: the user's push switch, kept by the stand-in cloud.
 * Registered under its class name; the obfuscated a(..) callers are pointed at the readable names.
 */
package com.tuya.smart.message.api;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

import java.util.HashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import standin.Cloud;

public class MessageService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void getPushStatus(ITuyaDataCallback<PushStatusBean> callback) {
        request("user.push.status.get", new HashMap<>(), answer -> JSON.parseObject(JSON.toJSONString(answer), PushStatusBean.class), callback);
    }

    public void setPushStatus(boolean enabled, ITuyaDataCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("enable", enabled);
        request("user.push.status.set", params, answer -> Boolean.TRUE, callback);
    }

    interface Convert<T> {
        T apply(Object answer);
    }

    private static <T> void request(String api, Map<String, Object> params, Convert<T> convert, ITuyaDataCallback<T> callback) {
        try {
            T result = convert.apply(Cloud.call(api, params));
            MAIN.post(() -> callback.onSuccess(result));
        } catch (Cloud.CloudException e) {
            MAIN.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }
}
