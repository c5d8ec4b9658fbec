/*
 * Routes the single path "ipc_camera_panel_3" to IpcCameraPanelActivity, passing the caller's
 * bundle as extras; any other path does nothing.
 */
package com.tuya.smart.ipc.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;

import unnamed.ActivityRouter;

public class PanelApp extends ActivityRouter {
    @Override
    public void route(Context context, String path, Bundle args, int requestCode) {
        if (TextUtils.equals(path, "ipc_camera_panel_3")) {
            Intent intent = new Intent(context, IpcCameraPanelActivity.class).putExtras(args);
            // An Activity context can receive the result for requestCode; any other context has no
            // task to launch into, so the intent gets FLAG_ACTIVITY_NEW_TASK and requestCode is
            // dropped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
