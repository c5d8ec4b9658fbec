/*
 * Maps a fixed set of path strings to house and room activities, and starts the matching activity
 * with the given bundle as its extras.
 */
package com.tuya.apartment.house.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.apartment.house.manager.house.activity.HousePasswordActivity;
import com.tuya.apartment.house.manager.room.activity.AddRoomActivity;
import com.tuya.apartment.house.manager.room.activity.ApartmentRoomDetailActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;

public class ShopHouseManagementApp extends ActivityRouter {
    private static Map<String, Class> routeMap;


    static {
        routeMap = new HashMap<>();
        //添加房间
        routeMap.put("merchant_add_room", AddRoomActivity.class);
        //房间详情
        routeMap.put("merchant_room_detail", ApartmentRoomDetailActivity.class);
        //房屋密码设置
        routeMap.put("merchant_house_password", HousePasswordActivity.class);
    }

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        // A path that is not in the map is ignored and nothing is started.
        Class aCls = routeMap.get(path);
        if (null != aCls) {
            Intent intent = new Intent(context, aCls);
            intent.putExtras(bundle);
            boolean startResult = false;
            // A result is requested only when requestCode is positive and the context is an
            // Activity. For example, requestCode 1 from an application context falls through to a
            // plain start.
            if (requestCode > 0) {
                if (context instanceof Activity) {
                    startResult = true;
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            }
            if (!startResult) {
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
