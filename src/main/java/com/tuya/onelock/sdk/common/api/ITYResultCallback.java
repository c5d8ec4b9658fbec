/*
 * Result callback without a payload: success carries nothing, and errors carry a code and message.
 */
package com.tuya.onelock.sdk.common.api;

public interface ITYResultCallback {

    void onSuccess();

    void onError(String code, String message);
}
