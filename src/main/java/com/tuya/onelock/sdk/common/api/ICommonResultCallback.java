/*
 * Generic callback: onSuccess delivers a typed value, and onError delivers a code and message.
 */
package com.tuya.onelock.sdk.common.api;

public interface ICommonResultCallback<T> {

    void onSuccess(T t);

    void onError(String code, String message);
}
