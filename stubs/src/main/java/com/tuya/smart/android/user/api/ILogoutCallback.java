/* Stand-in for the SDK's ILogoutCallback: the outcome of a user request. */
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
