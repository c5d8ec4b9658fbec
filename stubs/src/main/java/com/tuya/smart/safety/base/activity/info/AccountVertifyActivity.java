/*
 * Stand-in for the SDK's account-verification screen (a sign-in service): it shows its title and
 * the account to verify; the verification itself is the SDK's.
 */
package com.tuya.smart.safety.base.activity.info;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AccountVertifyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        TextView account = new TextView(this);
        account.setText(getIntent().getStringExtra("username"));
        setContentView(account);
    }
}
