/* Stand-in for the activator SDK's result callback. */
package com.tuya.smart.activator.guide.api.callback;

public interface IResultResponse<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMsg);
}
