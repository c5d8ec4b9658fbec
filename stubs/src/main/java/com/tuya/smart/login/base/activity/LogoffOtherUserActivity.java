/*
 * Stand-in for the SDK's account log-off screen (the sign-in service is not rebuilt): it names
 * itself and closes.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LogoffOtherUserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getClass().getSimpleName());
        setContentView(text);
    }
}
