/* Stand-in for the SDK's user callback IResetPasswordCallback. */
package com.tuya.smart.android.user.api;

public interface IResetPasswordCallback {
    void onError(String code, String error);

    void onSuccess();
}
