/*
 * Stand-in for the SDK's data-region picker (the regions service is not rebuilt): it names itself
 * and closes with no region picked.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DataAreaSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getClass().getSimpleName());
        setContentView(text);
    }
}
