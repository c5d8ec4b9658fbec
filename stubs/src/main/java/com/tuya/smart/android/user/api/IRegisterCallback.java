/* Stand-in for the SDK's user callback IRegisterCallback. */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;
public interface IRegisterCallback {
    void onError(String code, String error);

    void onSuccess(User user);
}
