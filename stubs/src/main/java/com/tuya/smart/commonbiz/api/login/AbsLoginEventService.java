/*
 * Stand-in for the SDK's login-event service contract: the host app implements it (the start
 * registers unnamed.LoginEventService) to open the log-in, to log out, and to hear that a
 * logged-in session reached the home.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

public abstract class AbsLoginEventService {
    /** Opens the log-in screen with the given extras. */
    public abstract void gotoLogin(Context context, Bundle bundle);

    /** Logs the user out. */
    public abstract void onLogout(Context context);

    /** A logged-in session reached the home. */
    public abstract void onSessionStart();

    /** Nobody is logged in: open the log-in screen; killOthers closes the screens below. */
    public abstract void reLogin(Context context, boolean killOthers);
}
