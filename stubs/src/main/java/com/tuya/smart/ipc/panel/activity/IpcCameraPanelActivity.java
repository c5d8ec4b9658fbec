/*
 * Stand-in for the IP-camera panel screen of the camera SDK (no camera here): a plain screen that
 * opens with the route's extras and shows the panel's name.
 */
package com.tuya.smart.ipc.panel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IpcCameraPanelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getClass().getSimpleName());
        setContentView(name);
    }
}
