/* Stand-in for the SDK's Facebook log-in contract (no Facebook log-in is in this build). */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

public interface ITuyaFacebookLogin {
    boolean isAvailable(Activity activity);

    void login(Activity activity, String countryCode);
}
