/*
 * Stand-in for the SDK's login privacy service, which shows the privacy policy when it has changed
 * since the user agreed to it. The stand-in registers none (there is no policy service), so callers
 * that look it up find nothing to show.
 */
package com.tuya.smart.api.loginapi;

import android.app.Activity;

public abstract class LoginPrivacyService {
    public abstract void showPrivacyPolicy(Activity activity);
}
