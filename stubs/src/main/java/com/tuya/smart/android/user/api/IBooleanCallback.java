/* Stand-in for the SDK's IBooleanCallback: the outcome of a user request. */
package com.tuya.smart.android.user.api;

public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
