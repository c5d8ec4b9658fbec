/*
 * Maps a string path to an activity class and starts it, passing the bundle on as extras; one path
 * is registered, for the tenant management screen, and any path without an entry does nothing.
 */
package com.tuya.apartment.tenant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.apartment.tenant.activity.TenantManagementActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;

/**
 * <p>
 *  租住宿管理入口
 * </P>
 */
public class TenantManagementApp extends ActivityRouter {

    private static Map<String, Class> activityMap = new HashMap<>();
    static {
        //租住宿管理
        activityMap.put("merchant_tenant_management", TenantManagementActivity.class);
    }


    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        Class clazz = activityMap.get(path);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtras(bundle);
            // A result is requested only for a positive code from an Activity context.
            if (requestCode > 0 && (context instanceof Activity)) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
