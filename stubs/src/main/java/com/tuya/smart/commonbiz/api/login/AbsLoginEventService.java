/*
 * Stand-in for the SDK's login-event service (looked up by class name; the app's login area
 * registers an implementation): what to do when a screen finds nobody logged in, and the start
 * of a logged-in session.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;

import unnamed.BaseService;

public abstract class AbsLoginEventService extends BaseService {
    /** A logged-in session reached the home. */
    public abstract void onSessionStart();

    /** Nobody is logged in: open the log-in screen. */
    public abstract void reLogin(Context context, boolean killOthers);
}
