/*
 * Stand-in for the SDK's account log-off password screen (the sign-in service is not rebuilt): it asks
 * for the account password and checks it through the app's LogoffPasswordPresenter; a right password
 * logs the account off at the stand-in cloud (its deletion is then pending) and closes it with
 * RESULT_OK, a wrong one shows the cloud's error.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tuya.smart.login.base.view.ILogoffPasswordInputView;

import standin.Cloud;
import unnamed.LogoffPasswordPresenter;

public class LogoffUserPasswordInputActivity extends Activity implements ILogoffPasswordInputView {
    private LogoffPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LogoffPasswordPresenter(this, this);
        EditText password = new EditText(this);
        password.setId(android.R.id.edit);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button next = new Button(this);
        next.setId(android.R.id.button1);
        next.setText("Next");
        next.setOnClickListener(v -> presenter.submitPassword(password.getText().toString()));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(password);
        root.addView(next);
        setContentView(root);
    }

    @Override
    public void onPasswordVerified() {
        logOff(this);
    }

    /** The log-off at the stand-in cloud; the screen closes with RESULT_OK. */
    static void logOff(Activity screen) {
        try {
            Cloud.call("user.account.cancel", null);
            screen.setResult(RESULT_OK);
            screen.finish();
        } catch (Cloud.CloudException e) {
            Toast.makeText(screen, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPasswordVerifyFailed(String errorCode, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
