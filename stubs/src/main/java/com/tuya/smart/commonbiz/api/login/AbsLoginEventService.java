/*
 * Stand-in for the SDK's login-event service contract: the host app implements it (the start
 * registers unnamed.LoginEventService) to open the log-in and to log out.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

public abstract class AbsLoginEventService {
    /** Opens the log-in screen with the given extras. */
    public abstract void gotoLogin(Context context, Bundle bundle);

    /** Logs the user out. */
    public abstract void onLogout(Context context);
}
