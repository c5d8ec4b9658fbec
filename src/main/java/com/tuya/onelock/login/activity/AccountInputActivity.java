/*
 * Collects a phone number or email, checks it as the user types, and asks AccountPresenter to send
 * a verification code for it. onCreate reads the serialized "obj" map from the intent and fills
 * the views from it. It then builds the presenter, which talks back through the IAccountInputView
 * callbacks such as showCountry, onResult, setSubmitLoading and openCodeInput. The same params map
 * is refreshed on every click and handed on as the "obj" extra to VerificationCodeInputActivity
 * when openCodeInput is called.
 */
package com.tuya.onelock.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.login.view.IAccountInputView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.io.Serializable;
import java.util.Map;

import unnamed.AccountPresenter;
import unnamed.BaseActivity;
import unnamed.ActivityNavigator;
import unnamed.EditTextUtils;
import unnamed.KeyboardUtils;
import unnamed.R;
import unnamed.SystemBarUtils;
import unnamed.ToastUtils;

public class AccountInputActivity extends BaseActivity implements IAccountInputView, View.OnClickListener, TextWatcher {

    /**
     * Created last in onCreate, after initArguments and initViews, and given the country code and
     * name read from the intent.
     */
    public AccountPresenter presenter;
    public RelativeLayout countryCodeLayout;
    public LoadingButton submitButton;
    public ImageView clearButton;
    public EditText accountInput;
    /**
     * Map read from the "obj" extra in initArguments. onClick writes title, username, isPhoneType
     * and countryCode into it, and openCodeInput passes the whole map on.
     */
    public Map params;
    // 以下是传进来的参数
    public String countryCode;
    public String countryName;
    public String title;
    /**
     * Read from params and passed unchanged to every requestValidateCode call.
     */
    public int mode;
    // email/phone
    public String username;
    /**
     * Set in onClick from the untrimmed input: false when it is an email, true for anything else,
     * including empty text.
     */
    public boolean phoneType;
    public TextView titleView;
    public TextView errorView;
    public TextView countryInfoView;

    @Override
    public void openCodeInput() {
        Intent intent = new Intent(this, VerificationCodeInputActivity.class);
        // The cast holds because params came from getSerializableExtra in initArguments.
        intent.putExtra("obj", (Serializable) params);
        ActivityNavigator.startActivityWithTransition(this, intent, 0, false);
    }

    @Override
    public void showCountry(final String countryName, String phoneCode, String countryIcon, boolean accountNameTip) {
        L.i("AccountInputActivity", "setCountryInfo" + countryName);
        // The label is name, a space, "+" and code; for example "France" with "33" gives "France
        // +33".
        countryInfoView.setText(countryName + " +" + phoneCode);
        this.countryCode = phoneCode;
        this.countryName = countryName;

        // Only code "86" gets a hint that mentions phone numbers. Every other code is prompted for
        // email, which matches the email-only check in onClick.
        if ("86".equals(this.countryCode)) {
            accountInput.setHint(R.string.ty_phone_email);
        } else {
            accountInput.setHint(R.string.login_email);
        }
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getAccount() {
        return accountInput.getText().toString();
    }


    @Override
    public boolean isCustomToolbarEnabled() {
        return false;
    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(AccountInputActivity.this
                , ContextCompat.getColor(AccountInputActivity.this, R.color.color_F6F8FA)
                , true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the presenter; this activity handles none of them itself.
        presenter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        // The keyboard is hidden on any click, before the view id is checked.
        if (KeyboardUtils.isKeyboardVisible(this)) {
            KeyboardUtils.hideKeyboard(accountInput, this);
        }

        // params is refreshed before the id check, so it holds the current input whether the click
        // picks a country or submits.
        username = accountInput.getText().toString().trim();
        if (ValidatorUtil.isEmail(accountInput.getText().toString())) {
            phoneType = false;
        } else {
            phoneType = true;
        }
        params.put("title", getString(R.string.ty_input_validate_code));
        params.put("username", username);
        params.put("isPhoneType",phoneType);
        params.put("countryCode", countryCode);

        if (v.getId() == R.id.rl_country_code) {
            presenter.selectCountry();
        } else if (v.getId() == R.id.btn_complate) {
            // For any code other than "86" only an email is accepted. A phone-style entry shows a
            // toast, sends no request and leaves the button idle.
            if (!"86".equals(countryCode)) {
                if (!ValidatorUtil.isEmail(username)) {
                    ToastUtils.showToast(this, R.string.ty_lock_email_address_error);
                } else {
                    presenter.requestValidateCode(countryCode, username, mode);
                    // setSubmitLoading drives this same loading state.
                    submitButton.setLoading(true);
                }
            } else {
                if (phoneType) {
                    presenter.requestValidateCode(countryCode, username, mode);
                } else {
                    presenter.requestValidateCode(countryCode, username, mode);
                }
                // Under code "86" the request goes out without a format check here, so both phone
                // numbers and emails pass.
                submitButton.setLoading(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apartment_login_activity_account_input);
        initToolbar();
        setupToolbarStyle();
        initArguments();
        initViews();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (KeyboardUtils.isKeyboardVisible(this)) {
            KeyboardUtils.hideKeyboard(accountInput, this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Submit is enabled only for non-empty trimmed input that is an email or parses as a Long. For
     * example "5551234" enables it, while "12ab" or a 20-digit number (past Long range) disables
     * it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s.toString().trim();
        // Any edit clears an error message left by showError.
        clearErrorMsg();
        boolean result = false;
        if (!TextUtils.isEmpty(temp)) {
            clearButton.setVisibility(View.VISIBLE);
            result = ValidatorUtil.isEmail(temp);
            if (!result) {
                try {
                    // The parsed value is discarded; only whether parsing throws matters.
                    Long.valueOf(temp);
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
            }
        } else {
            clearButton.setVisibility(View.GONE);
        }

        if (result) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void clearErrorMsg() {
        errorView.setText("");
    }

    public void initArguments() {
        // Precondition: the launching intent must carry the "obj" map with a "mode" entry, because
        // unboxing a missing mode throws.
        params = (Map) getIntent().getSerializableExtra("obj");
        countryCode = (String) params.get("countryCode");
        countryName = (String) params.get("countryName");
        username = (String) params.get("username");
        title = (String) params.get("title");
        mode =(int) params.get("mode");
        L.i("AccountInputActivity", "title:" + title);
        L.i("AccountInputActivity", params.toString());
    }

    public final void initPresenter() {
        presenter = new AccountPresenter(this, this,countryCode,countryName);
    }

    public final void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        errorView = (TextView) findViewById(R.id.tv_error_msg);
        countryInfoView = (TextView) findViewById(R.id.tv_country_info);
        accountInput = (EditText) findViewById(R.id.edt_account);
        // The field is prefilled before the text watcher is attached, so onTextChanged does not
        // run for this value. The enable and clear-button checks below repeat its logic for the
        // initial text.
        accountInput.setText(username);
        submitButton = (LoadingButton) findViewById(R.id.btn_complate);
        countryCodeLayout = (RelativeLayout) findViewById(R.id.rl_country_code);
        countryCodeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.img_clear);
        clearButton.setOnClickListener(clearClickListener);
        accountInput.addTextChangedListener(this);
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        accountInput.requestFocus();
        KeyboardUtils.showKeyboard(accountInput, this);
        titleView.setText(title);
        if (ValidatorUtil.isEmail(username)) {
            submitButton.setEnabled(true);
        } else {
            try {
                // A null or non-numeric username makes Long.valueOf throw NumberFormatException,
                // which leaves submit disabled.
                Long.valueOf(username);
                submitButton.setEnabled(true);
            } catch (Exception e) {
                submitButton.setEnabled(false);
            }
        }
        if (TextUtils.isEmpty(username)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        // The fields hold name and code in the same order that showCountry writes them.
        countryInfoView.setText(countryName + " +" + countryCode);
    }

    @Override
    public void onResult(int ret, Result result) {
        L.i("AccountInputActivity", "modelResult:" + result.getError() + " " + result.getErrorCode());
        // Only result code 13 is shown to the user, with a shake. Other codes are logged above and
        // otherwise ignored.
        if (ret == 13) {
            showError(result.getError(), true);
        }
    }

    public void showError(String msg, boolean shake) {
        errorView.setText(msg);

        if (shake) {
            EditTextUtils.shake(accountInput);
        }
    }

    @Override
    public void setSubmitLoading(boolean loading) {
        submitButton.setLoading(loading);
    }

    /**
     * Static accessor that clearClickListener uses to reach the field.
     */
    public static EditText getAccountInput(AccountInputActivity accountInputActivity) {
        return accountInputActivity.accountInput;
    }

    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            // Clearing the text fires onTextChanged, which hides the clear button and disables
            // submit.
            getAccountInput(AccountInputActivity.this).setText("");
        }
    };
}
