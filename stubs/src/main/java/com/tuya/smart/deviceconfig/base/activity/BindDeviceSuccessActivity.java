/*
 * Stand-in for the activator SDK's bind-success screen: hosts the bind-success page that the app
 * registers (setFragmentClass) after a pairing, or the one it registers for the end of a free scan
 * (setFreeScanFragmentClass).
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;

public class BindDeviceSuccessActivity extends AppCompatActivity {
    private static Class<? extends BindDeviceSuccessFragment> fragmentClass = BindDeviceSuccessFragment.class;
    private static Class<? extends BindDeviceSuccessFragment> freeScanFragmentClass = BindDeviceSuccessFragment.class;

    public static void setFragmentClass(Class<? extends BindDeviceSuccessFragment> type) {
        fragmentClass = type;
    }

    public static void setFreeScanFragmentClass(Class<? extends BindDeviceSuccessFragment> type) {
        freeScanFragmentClass = type;
    }

    public static void start(Context context, boolean freeScan) {
        context.startActivity(new Intent(context, BindDeviceSuccessActivity.class).putExtra("freeScan", freeScan));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.content + 1);
        setContentView(content);
        if (savedInstanceState == null) {
            try {
                Fragment page = (getIntent().getBooleanExtra("freeScan", false) ? freeScanFragmentClass : fragmentClass).newInstance();
                getSupportFragmentManager().beginTransaction().add(content.getId(), page).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
