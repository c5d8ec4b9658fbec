/* Stand-in for the SDK's user callback ILogoutCallback. */
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onError(String code, String error);

    void onSuccess();
}
