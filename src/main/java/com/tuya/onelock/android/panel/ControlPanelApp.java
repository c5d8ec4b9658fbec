/*
 * Routes the path "ble_panel" to BLEControlPanelActivity with the caller's bundle as extras, then
 * starts the intent through ActivityNavigator, casting the context to Activity. Any other path
 * starts an Intent with no class set, and requestCode is not used.
 */
package com.tuya.onelock.android.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.onelock.android.panel.activity.BLEControlPanelActivity;

import unnamed.ActivityNavigator;
import unnamed.ActivityRouter;

public class ControlPanelApp extends ActivityRouter {
    @Override
    public void route(Context context, String pathName, Bundle argBundle, int requestCode) {
        Intent intent = new Intent();
        if("ble_panel".equals(pathName)){
            intent.putExtras(argBundle);
            intent.setClass(context, BLEControlPanelActivity.class);
        }
        ActivityNavigator.startActivityWithTransition(((Activity) context), intent,0, false);
    }
}
