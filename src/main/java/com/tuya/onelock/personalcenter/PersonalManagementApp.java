/*
 * Maps route names to the two personal-center screens and starts the matching screen. Unknown
 * names do nothing, and the caller's bundle always travels as the intent extras.
 */
package com.tuya.onelock.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.onelock.personalcenter.activity.PersonalInfoActivity;
import com.tuya.onelock.personalcenter.activity.SettingActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;

public class PersonalManagementApp extends ActivityRouter {

    public static Map<String, Class> routes = new HashMap<>();
    static {
        routes.put("onelock_personal_info", PersonalInfoActivity.class);
        routes.put("onelock_setting", SettingActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        Class activityClass = routes.get(path);
        if (activityClass != null) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtras(bundle);

            // A positive request code only gets a result when the context is an Activity. Any
            // other context starts the screen without a result and needs FLAG_ACTIVITY_NEW_TASK.
            // For example, requestCode 7 from a non-Activity context starts a new task and returns
            // no result.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
