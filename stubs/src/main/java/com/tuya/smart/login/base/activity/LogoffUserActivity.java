/*
 * Stand-in for the SDK's account log-off screen (the sign-in service is not rebuilt): it has a
 * verification code sent to the account through the app's AccountCodePresenter; the right code logs
 * the account off at the stand-in cloud (its deletion is then pending) and closes it with RESULT_OK,
 * a wrong one shows the cloud's error.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.ILogoffUserView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.AccountCodePresenter;

public class LogoffUserActivity extends Activity implements ILogoffUserView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AccountCodePresenter(this, this).sendVerifyCode();
        EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        Button logOff = new Button(this);
        logOff.setId(android.R.id.button1);
        logOff.setText("Log off");
        logOff.setOnClickListener(v -> TuyaHomeSdk.getUserInstance().checkCodeWithUserName(getAccount(), "",
                getCountryCode(), code.getText().toString(), getCodeType(), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String error) {
                        Toast.makeText(LogoffUserActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        LogoffUserPasswordInputActivity.logOff(LogoffUserActivity.this);
                    }
                }));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(code);
        root.addView(logOff);
        setContentView(root);
    }

    @Override
    public String getCountryCode() {
        return getIntent().getStringExtra("countryCode");
    }

    @Override
    public String getAccount() {
        return getIntent().getStringExtra("username");
    }

    /** A code for a known account (2, as for a log-in). */
    @Override
    public int getCodeType() {
        return 2;
    }
}
