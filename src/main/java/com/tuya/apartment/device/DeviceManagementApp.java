/*
 * Launches the two merchant device activities by route name, passing the caller's bundle along.
 */
package com.tuya.apartment.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.apartment.device.activity.AmDeviceListActivity;
import com.tuya.apartment.device.activity.MerchantDeviceDetailActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;

public class DeviceManagementApp extends ActivityRouter {

    /**
     * A static table filled once at class load. An unknown route name returns null, and route then
     * does nothing.
     */
    private static Map<String, Class> routeMaps = new HashMap<>();

    static {
        routeMaps.put("merchant_device_list", AmDeviceListActivity.class);
        routeMaps.put("merchant_device_detail", MerchantDeviceDetailActivity.class);
    }

    @Override
    public void route(Context context, String routeName, Bundle bundle, int code) {
        Class cls = routeMaps.get(routeName);
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            intent.putExtras(bundle);
            // A result is requested only when the code is positive and the context is an Activity.
            // Otherwise a plain start is used.
            if (code > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, code);
            } else {
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
