/*
 * Maps route paths to activity classes and starts the matching activity with the given bundle.
 * Only "home" is registered, and an unknown path does nothing.
 */
package com.tuya.onelock.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.onelock.home.activity.OneLockHomeActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;

public class OneLockHomeApp extends ActivityRouter {
    /**
     * Static, so it is filled once when the class loads and shared by every router instance.
     */
    public static Map<String, Class> routeTable = new HashMap<>();

    static {
        routeTable.put("home", OneLockHomeActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle data, int requestCode) {
        Class clz = routeTable.get(path);
        if (null != clz) {
            Intent intent = new Intent(context, clz);
            intent.putExtras(data);
            // A result is asked for only with a positive request code and an Activity context. An
            // Application context needs FLAG_ACTIVITY_NEW_TASK to start an activity. For example,
            // a request code of 0 from an Activity starts the screen plainly.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
