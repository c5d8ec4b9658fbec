/*
 * Stand-in for the SDK's login privacy service contract, which shows the privacy policy when the
 * user has not agreed to it: the start registers com.tuya.onelock.login.service.LoginPrivacyServiceImpl.
 */
package com.tuya.smart.api.loginapi;

import android.app.Activity;

public abstract class LoginPrivacyService {
    public abstract void showPrivacyPolicy(Activity activity);
}
