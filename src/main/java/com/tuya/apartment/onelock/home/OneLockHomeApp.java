package com.tuya.apartment.onelock.home;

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

    private static Map<String, Class> activityRoutes = new HashMap<>();

    static {
        activityRoutes.put("onelock_home", OneLockHomeActivity.class);
    }

    @Override
    public void route(Context context, String activityName, Bundle bundle, int code) {
        Class cls = activityRoutes.get(activityName);
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            intent.putExtras(bundle);
            // A request code above zero produces a result only when the context is an Activity.
            // Otherwise the code is dropped and a plain start is used.
            if (code > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, code);
            } else if (context instanceof Application) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context, which is why the Application case sets it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }

}
