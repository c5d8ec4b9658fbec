package com.tuya.smart.ipc.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;

import unnamed.ActivityRouter;
import unnamed.RouteUtils;

public class PanelApp extends ActivityRouter {
    @Override
    public void route(Context context, String path, Bundle args, int requestCode) {
        if (TextUtils.equals(path, "ipc_camera_panel_3")) {
            RouteUtils.startActivity(context, args, requestCode, IpcCameraPanelActivity.class);
        }
    }
}
