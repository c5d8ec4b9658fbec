/*
 * Stand-in for the SDK's account verification screen: it sends a verification code to the
 * account (extras username, countryCode), and with that code sets the account's password.
 */
package com.tuya.smart.safety.base.activity.info;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class AccountVertifyActivity extends Activity {
    public EditText codeView;
    public EditText passwordView;
    public Button confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String username = getIntent().getStringExtra("username");
        String countryCode = getIntent().getStringExtra("countryCode");
        setTitle(getIntent().getStringExtra("title"));
        codeView = new EditText(this);
        codeView.setHint("code");
        passwordView = new EditText(this);
        passwordView.setHint("password");
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmView = new Button(this);
        confirmView.setText(android.R.string.ok);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(codeView);
        layout.addView(passwordView);
        layout.addView(confirmView);
        setContentView(layout);
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(username, "", countryCode,
                getIntent().getIntExtra("mode", 0), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Toast.makeText(AccountVertifyActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
        confirmView.setOnClickListener(v -> TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, username,
                codeView.getText().toString(), passwordView.getText().toString(), new IResetPasswordCallback() {
                    @Override
                    public void onSuccess() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String code, String error) {
                        Toast.makeText(AccountVertifyActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
