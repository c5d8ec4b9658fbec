/*
 * Maps route path names to activity classes in a static table and starts the matching activity
 * with the caller's bundle as extras. Every call first passes OneLockBleBindDeviceSuccessFragment
 * to BindDeviceSuccessActivity.setFragmentClass, even when the path is unknown and nothing is
 * started. A positive request code with an Activity context asks for a result. A non-Activity
 * context always gets a plain start, so its request code is dropped.
 */
package com.tuya.onelock.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.onelock.config.activity.ConfigAllDMSActivity;
import com.tuya.apartment.config.activity.SelectGatewayActivity;
import com.tuya.apartment.config.fragment.OneLockBleBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.activity.BindDeviceSuccessActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;

public class OneLockConfigApp extends ActivityRouter {
    public static Map<String,Class> routes = new HashMap<>();

    static {
        routes.put("",ConfigAllDMSActivity.class);
        routes.put("config",ConfigAllDMSActivity.class);
        // This key is the same as the first put, so this entry replaces that one and the key
        // resolves to SelectGatewayActivity.
        routes.put("",SelectGatewayActivity.class);
    }

    @Override
    public void route(Context context, String pathName, Bundle argBundle, int requestCode) {
        Class t = routes.get(pathName);
        BindDeviceSuccessActivity.setFragmentClass(OneLockBleBindDeviceSuccessFragment.class);
        if(t == null){
            return;
        }
        Intent intent = new Intent(context,t);
        intent.putExtras(argBundle);
        if(requestCode > 0 && context instanceof Activity){
            ((Activity) context).startActivityForResult(intent,requestCode);
        }else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
