/*
 * Stand-in for the SDK's permission helper: checks a runtime permission and, when it is missing, asks
 * for it with the request code given (the answer comes to the activity's onRequestPermissionsResult).
 */
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class CheckPermissionUtils {
    private final Activity activity;

    public CheckPermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /** Whether the permission is held; asks for it with requestCode when not. */
    public static boolean checkSinglePermission(Activity activity, String permission, int requestCode, String tip) {
        return new CheckPermissionUtils(activity).checkPermission(permission, requestCode);
    }

    public boolean checkPermission(String permission, int requestCode) {
        if (checkPermission(permission)) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public boolean checkPermission(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
