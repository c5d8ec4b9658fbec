/*
 * Stand-in for the SDK's login-event service contract: the host app implements it (the start
 * registers unnamed.LoginEventService) to open the log-in, to log out, and to hear that a
 * logged-in session reached the home; it tells the registered LoginEventCallbacks of log-ins
 * and log-outs.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbsLoginEventService {
    /** Hears of the session's log-in and log-out. */
    public interface LoginEventCallback {
        void onLogin();

        void onLogout();
    }

    /** The session is the process's: the callbacks are too. */
    private static final List<LoginEventCallback> callbacks = new CopyOnWriteArrayList<>();

    public void registerLoginEventCallback(LoginEventCallback callback) {
        callbacks.add(callback);
    }

    /** The implementation tells the callbacks that a session logged in. */
    protected void dispatchLogin() {
        for (LoginEventCallback callback : callbacks) {
            callback.onLogin();
        }
    }

    /** The implementation tells the callbacks that the session logged out. */
    protected void dispatchLogout() {
        for (LoginEventCallback callback : callbacks) {
            callback.onLogout();
        }
    }

    /** Opens the log-in screen with the given extras. */
    public abstract void gotoLogin(Context context, Bundle bundle);

    /** Logs the user out. */
    public abstract void onLogout(Context context);

    /** A logged-in session reached the home. */
    public abstract void onSessionStart();

    /** Nobody is logged in: open the log-in screen; killOthers closes the screens below. */
    public abstract void reLogin(Context context, boolean killOthers);
}
