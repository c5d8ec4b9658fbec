/* Stand-in for the SDK's Twitter log-in contract (no Twitter log-in is in this build). */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

public interface ITuyaTwitterLogin {
    boolean isAvailable(Activity activity);

    void login(Activity activity, String countryCode);
}
