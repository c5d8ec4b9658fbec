/*
 * Stand-in for the SDK's login service contract: the host app implements it (the start registers
 * com.tuya.onelock.login.service.LoginServiceImpl under this class's name).
 */
package com.tuya.smart.api.loginapi;

import android.content.Context;

import unnamed.BaseService;
import unnamed.NativeComponentContext;

public abstract class LoginService extends BaseService {
    /** Opens the account log-off screen that fits the logged-in user. */
    public abstract void openLogoff(NativeComponentContext context);

    /** Opens the account's security settings. */
    public abstract void openSecuritySettings(Context context);
}
