/*
 * Stand-in for the SDK's personal-center service (looked up by class name; the app's personal
 * area registers an implementation): the gesture password that guards the home.
 */
package com.tuya.smart.personalcenter.api;

import android.app.Activity;

import unnamed.BaseService;

public abstract class PersonalService extends BaseService {
    public abstract void init();

    public abstract boolean isGesturePasswordOpen();

    /** Opens the gesture check; its result comes back to activity under requestCode. */
    public abstract void checkGesturePassword(Activity activity, int requestCode);
}
