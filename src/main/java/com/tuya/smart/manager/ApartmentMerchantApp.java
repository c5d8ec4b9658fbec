/*
 * Maps five merchant path names to their activities through a static table that is filled once
 * when the class loads. route looks the path up and starts the matching activity with the caller's
 * bundle as extras. An unknown path leaves the method without doing anything.
 */
package com.tuya.smart.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.onelock.personalcenter.activity.PersonalInfoActivity;
import com.tuya.onelock.personalcenter.activity.SettingActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentAddTenantActivity;
import com.tuya.smart.manager.checkin.detail.activity.ApartmentCheckInDetailActivity;
import com.tuya.smart.manager.checkin.record.activity.ApartmentCheckInRecordActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;

public class ApartmentMerchantApp extends ActivityRouter {
    /**
     * Shared by every instance and written only in the static block below; a lookup by an unknown
     * path returns null.
     */
    private static Map<String, Class> routes;

    static {
        routes = new HashMap<>();
        routes.put("merchant_personal_info", PersonalInfoActivity.class);
        routes.put("merchant_setting", SettingActivity.class);
        routes.put("merchant_add_tenant", ApartmentAddTenantActivity.class);
        routes.put("merchant_check_in_detail", ApartmentCheckInDetailActivity.class);
        routes.put("merchant_check_in_record", ApartmentCheckInRecordActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle args, int recuestCode) {
        Class clazz = routes.get(path);
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            intent.putExtras(args);
            // A result is requested only when recuestCode is positive and the context is an
            // Activity. For example, code 0 from an Activity starts the screen without a result,
            // while any non-Activity context needs FLAG_ACTIVITY_NEW_TASK because it has no task
            // of its own.
            if (recuestCode > 0 && (context instanceof Activity)) {
                ((Activity) context).startActivityForResult(intent, recuestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

}
