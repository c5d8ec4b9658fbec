/* Stand-in for the SDK's user callback ILoginCallback. */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;
public interface ILoginCallback {
    void onError(String code, String error);

    void onSuccess(User user);
}
