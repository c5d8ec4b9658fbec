/* Stand-in for the panel module's device-information page: the device's name and id. */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DevInfoActivity extends AppCompatActivity {

    public static void showDevInfo(Activity activity, String devId) {
        activity.startActivity(new Intent(activity, DevInfoActivity.class).putExtra("devId", devId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra("devId");
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        TextView info = new TextView(this);
        info.setText((device == null ? "" : device.getName() + "\n") + devId);
        setContentView(info);
    }
}
