/*
 * Stand-in for the activator SDK's pairing start: the reset page of a link mode. "Next" pairs the
 * first device near the phone that the stand-in cloud has in pairing mode for that link mode, through
 * the gateway chosen (ActivatorConfigCache) if any, puts it in the app's pairing cache
 * (DeviceListCache) and shows the bind-success screen; a failure is shown as a toast and the page
 * stays. The auto-scan tab pairs a found device the same way.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.Cloud;
import unnamed.ActivatorConfigCache;
import unnamed.DeviceListCache;

public class DeviceResetActivity extends Activity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void start(Context context, int linkMode) {
            Intent intent = new Intent(context, DeviceResetActivity.class);
            intent.putExtra("linkMode", linkMode);
            context.startActivity(intent);
        }
    }

    /** The device that the last pairing activated, as the cloud answered it. */
    public static Map<String, Object> lastActivated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        tip.setText("Reset the device until its light blinks, then tap Next.");
        Button next = new Button(this);
        next.setId(android.R.id.button1);
        next.setText("Next");
        next.setOnClickListener(v -> pair());
        content.addView(tip);
        content.addView(next);
        setContentView(content);
    }

    private void pair() {
        if (pair(this, getIntent().getIntExtra("linkMode", 0), false)) {
            finish();
        }
    }

    /** Pairs as "Next" does and shows the bind-success screen (its free-scan page if freeScan); false if nothing paired. */
    @SuppressWarnings("unchecked")
    public static boolean pair(Activity from, int linkMode, boolean freeScan) {
        Map<String, Object> params = new HashMap<>();
        params.put("linkMode", linkMode);
        params.put("gwId", ActivatorConfigCache.getGatewayId());
        try {
            lastActivated = (Map<String, Object>) Cloud.call("tuya.m.device.activate", params);
        } catch (Cloud.CloudException e) {
            Toast.makeText(from, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        DeviceBean device = JSON.parseObject(JSON.toJSONString(lastActivated), DeviceBean.class);
        DeviceListCache.getInstance().setSelectedDevices(new ArrayList<>(Collections.singletonList(device)));
        BindDeviceSuccessActivity.start(from, freeScan);
        return true;
    }
}
