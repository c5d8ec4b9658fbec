/*
 * Stand-in for the SDK's HTTP client base: each request goes to the stand-in cloud
 * (standin.Cloud) by its api name; the answer, converted to the type asked for, comes back on
 * the main thread to the listener.
 */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;

import standin.Cloud;

public class Business {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    public <T> void asyncRequest(TuyaApiParams params, Class<T> type, ResultListener<T> listener) {
        send(params, listener, answer -> JSON.parseObject(JSON.toJSONString(answer), type));
    }

    public void asyncRequest(TuyaApiParams params, ResultListener<?> listener) {
        send(params, listener, answer -> answer);
    }

    public void asyncRequestBoolean(TuyaApiParams params, ResultListener<Boolean> listener) {
        send(params, listener, answer -> answer instanceof Boolean ? answer : Boolean.valueOf(String.valueOf(answer)));
    }

    public <T> void asyncArrayList(TuyaApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        send(params, listener, answer -> new ArrayList<>(JSON.parseArray(JSON.toJSONString(answer), type)));
    }

    public <T> void asyncHashMap(TuyaApiParams params, Class<T> type, ResultListener<? super HashMap<String, T>> listener) {
        send(params, listener, answer -> {
            HashMap<String, T> map = new HashMap<>();
            JSON.parseObject(JSON.toJSONString(answer)).forEach((k, v) -> map.put(k, JSON.parseObject(JSON.toJSONString(v), type)));
            return map;
        });
    }

    public void onDestroy() {
    }

    interface Convert {
        Object apply(Object answer);
    }

    /**
     * Cloud.call runs on the thread that called the request method, so the caller waits for the
     * answer and only the listener call is posted to the main thread; the SDK's own asynchronous
     * requests return at once and do the network work elsewhere.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(TuyaApiParams params, ResultListener listener, Convert convert) {
        String api = params.getApiName();
        BusinessResponse response;
        Object value;
        try {
            Object answer = Cloud.call(api, params.getRequestParams());
            value = answer == null ? null : convert.apply(answer);
            response = new BusinessResponse(api, true, null, null, answer);
        } catch (Cloud.CloudException e) {
            value = null;
            response = new BusinessResponse(api, false, e.code, e.getMessage(), null);
        }
        if (listener == null) {
            return;
        }
        final BusinessResponse r = response;
        final Object v = value;
        MAIN.post(() -> {
            if (r.isSuccess()) {
                listener.onSuccess(r, v, api);
            } else {
                listener.onFailure(r, null, api);
            }
        });
    }
}
