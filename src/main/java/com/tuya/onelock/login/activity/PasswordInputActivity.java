/*
 * Password entry step that takes the account, verification code, mode and account type from the
 * "obj" map in the intent. It exposes them, with the typed password, through IPasswordInputView
 * getters for PasswordInputPresenter, whose submitPassword runs on the submit click. Each edit
 * revalidates the password through the presenter and enables or disables submit. afterTextChanged
 * then disables it again if any character falls in U+4E00 to U+9FA5. A toggle switches the field
 * between masked and plain text.
 */
package com.tuya.onelock.login.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.login.view.IPasswordInputView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseActivity;
import unnamed.ClearIconUtils;
import unnamed.KeyboardUtils;
import unnamed.PasswordInputPresenter;
import unnamed.R;
import unnamed.SystemBarUtils;

public class PasswordInputActivity extends BaseActivity implements IPasswordInputView, TextWatcher, View.OnClickListener {
    public PasswordInputPresenter presenter;
    /**
     * Replaced entirely by the map from the intent in initArguments.
     */
    public Map params = new HashMap();
    public ToggleButton securityToggle;
    public TextView errorView;
    public EditText passwordInput;
    public LoadingButton submitButton;
    public ImageView img_clear;

    /**
     * These empty-string defaults hold only until initArguments overwrites them with map values,
     * which may be null.
     */
    public String countryCode = "";
    public String username = "";
    public String title = "";
    public int mode;
    public boolean phoneType;
    /**
     * Filled from the map key "vertificationcode" and returned by getVerificationCode.
     */
    public String verificationCode = "";
    public TextView titleView;
    /**
     * Set to this activity in onCreate, before the keyboard calls that cast it to Activity.
     */
    public Context context;

    @Override
    public int getAccountType() {
        // Account type is 1 for phone and 0 for email, taken from the map's isPhoneType entry.
        if (phoneType) {
            return 1;
        }

        return 0;
    }

    @Override
    public String getVerificationCode() {
        return verificationCode;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The presenter's check decides the state: an invalid password shows the keyword tip and
        // disables submit, and a valid one clears the error and enables it.
        boolean intercept = presenter.isValidPassword(s.toString());
        if (!intercept) {
            intercept = true;
        } else {
            intercept = false;
        }

        if (intercept) {
            showError(getString(R.string.ty_enter_keyword_tip));
            submitButton.setEnabled(false);
        } else {
            clearErrorMsg();
            submitButton.setEnabled(true);
        }

        // The clear icon follows the raw, untrimmed text, so a password of only spaces still shows
        // it.
        if (!TextUtils.isEmpty(s.toString())) {
            ClearIconUtils.show(img_clear);
        } else {
            ClearIconUtils.hide(img_clear);
        }


    }

    @Override
    public void showError(String error) {
        errorView.setText(error);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after onTextChanged for the same edit, so a match here overrides a submit
        // button that onTextChanged just enabled.
        String oldStr = getPassword();
        String regex = "[\u4e00-\u9fa5]";
        String newStr = "";
        for (int i = 0; i < oldStr.length(); i++) {
            // Each character is tested alone against the single-character pattern, and the loop
            // stops at the first match.
            Pattern p = Pattern.compile(regex);
            String s1 = String.valueOf(oldStr.charAt(i));
            Matcher m = p.matcher(s1);
            if (m.matches()) {
                newStr = getString(R.string.ty_enter_keyword_tip);
                showError(newStr);
                submitButton.setEnabled(false);
                break;
            }
        }
    }

    @Override
    public void setSubmitLoading(boolean loading) {
        submitButton.setLoading(loading);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getAccount() {
        return username;
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public boolean isCustomToolbarEnabled() {
        return false;
    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(PasswordInputActivity.this
                , ContextCompat.getColor(PasswordInputActivity.this, R.color.color_F6F8FA)
                , true, true);
    }

    @Override
    public int getMode() {
        return mode;
    }

    public CompoundButton.OnCheckedChangeListener passwordVisibilityListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ViewTrackerAgent.onCheckedChanged(buttonView, isChecked);
            // Checked shows the password as plain text; unchecked masks it.
            if (isChecked) {
                getPasswordInput(PasswordInputActivity.this).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                getPasswordInput(PasswordInputActivity.this).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // After the display mode changes, the cursor is put back at the end of the text.
            getPasswordInput(PasswordInputActivity.this).setSelection(getPasswordInput(PasswordInputActivity.this).getText().length());
        }
    };

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.btn_complate) {
            L.i("PasswordInputActivity", "btn_complate click");
            // The keyboard is hidden only when a presenter exists and the submit was handed to it.
            if (presenter != null) {
                presenter.submitPassword();
                KeyboardUtils.hideKeyboard((Activity) context);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apartment_login_activity_password_input);
        context = this;
        initToolbar();
        setupToolbarStyle();
        initArguments();
        initViews();
        initPresenter();
        L.i("PasswordInputActivity", "PasswordInputActivity");
        // This comes after initViews, because passwordInput is assigned there.
        KeyboardUtils.showKeyboard(passwordInput, context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (KeyboardUtils.isKeyboardVisible((Activity) context)) {
            KeyboardUtils.hideKeyboard(passwordInput, context);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onResult(int ret, Result result) {
        switch (ret) {
            // Codes 15, 17, 18 and 19 show the result's error text; any other code is ignored.
            case 18:
            case 17:
            case 15:
            case 19:
                showError(result.error);
                break;
        }
    }

    public void clearErrorMsg() {
        errorView.setText("");
    }

    public void initArguments() {
        // Precondition: "obj" must hold "mode" and "isPhoneType", because unboxing a missing entry
        // throws.
        params = (Map) getIntent().getSerializableExtra("obj");

        mode =(int) params.get("mode");
        countryCode = (String) params.get("countryCode");
        phoneType = (Boolean) params.get("isPhoneType");
        username = (String) params.get("username");
        title = (String) params.get("title");
        mode = (int)params.get("mode");
        String selectRegionCode = (String) params.get("select_region_code");
        verificationCode = (String) params.get("vertificationcode");

    }

    public final void initPresenter() {
        presenter = new PasswordInputPresenter(this, this);
    }

    public final void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        errorView = (TextView) findViewById(R.id.tv_error_msg);
        passwordInput = (EditText) findViewById(R.id.edt_password);
        submitButton = (LoadingButton) findViewById(R.id.btn_complate);
        securityToggle = (ToggleButton) findViewById(R.id.toggle_password_secure);
        securityToggle.setOnCheckedChangeListener(passwordVisibilityListener);
        passwordInput.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        // Submit starts disabled until an edit passes the presenter's check.
        submitButton.setEnabled(false);
        img_clear = (ImageView) findViewById(R.id.img_clear);
        img_clear.setOnClickListener(clearClickListener);

        RelativeLayout passwordSecureLayout = (RelativeLayout) findViewById(R.id.ll_password_secure);
    }

    public static EditText getPasswordInput(PasswordInputActivity passwordInputActivity) {
        return passwordInputActivity.passwordInput;
    }

    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            getPasswordInput(PasswordInputActivity.this).setText("");
        }
    };
}
