/*
 * Login screen that takes a phone number or email, requires the privacy toggle to be checked, and
 * asks OneLockLoginPresenter to send a login code. onCreate first may show a stored update prompt
 * and reads the routed bundle, possibly jumping straight to password login. It then records in
 * preferences that this screen was shown, builds the views and creates the presenter last. The
 * country label, the code used for requests and the input hint change together through
 * showCountry, which the country picker result also goes through. Links in the tip text open the
 * user agreement or privacy policy for the current country code.
 */
package com.tuya.onelock.login.activity;

import android.app.Activity;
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
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.home.update.OneLockUpdateConfirm;
import com.tuya.onelock.login.view.IOneLockLoginView;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.EditTextUtils;
import unnamed.OneLockLoginPresenter;
import unnamed.SpannableTextBuilder;
import unnamed.R;
import unnamed.ToastUtils;
import unnamed.UpdateDOWrapper;
import unnamed.SystemBarUtils;

public class OneLockVerifyCodeLoginActivity extends BaseActivity implements View.OnClickListener, IOneLockLoginView, TextWatcher {
    public OneLockLoginPresenter presenter;
    public LoadingButton loginButton;
    public EditText usernameInput;
    public TextView countryInfoView;
    public ImageView clearButton;
    public RelativeLayout countryCodeLayout;
    public TextView errorView;
    /**
     * Set only by showCountry and null until it runs. It is passed as it stands to
     * requestLoginCode and to the agreement and policy links.
     */
    public String countryCode;
    /**
     * Bundle nested under "bundle" by the router; stays null when the intent has none.
     */
    public Bundle arguments;
    public TextView pwdLoginView;
    public TextView loginTipsView;
    public ToggleButton privacyToggle;


    public void openCountryList() {
        Intent intent = new Intent(this, CountryListActivity.class);
        intent.putExtra("countryCode", countryCode);
        // Request code 1 is the one onActivityResult checks before applying the picked country.
        startActivityForResult(intent, 1);
    }

    public String getUsername() {
        return usernameInput.getText().toString().trim();
    }

    @Override
    public boolean isCustomToolbarEnabled() {
        return false;
    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(OneLockVerifyCodeLoginActivity.this
                , ContextCompat.getColor(OneLockVerifyCodeLoginActivity.this, R.color.color_F6F8FA)
                , true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A country picked from the list is applied through showCountry, which updates the label,
        // the stored code and the hint.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            // COUNTRY_NAME and PHONE_CODE are read from the picker's result intent.
            String name = data.getStringExtra("COUNTRY_NAME");
            String code = data.getStringExtra("PHONE_CODE");
            String flagUrl = data.getStringExtra("flag_url");
            showCountry(name, code, flagUrl, false);
        }

    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        if (v.getId() == R.id.btn_login) {
            // Login is blocked with a toast until the privacy toggle is checked; initViews sets it
            // unchecked on every creation.
            if (!privacyToggle.isChecked()) {
                ToastUtils.showToast(OneLockVerifyCodeLoginActivity.this
                        , R.string.am_agree_privacy_first);
                return;
            }
            // The username is trimmed, and the button is enabled only while the trimmed text is
            // non-empty.
            presenter.requestLoginCode(countryCode, getUsername());
        } else if (v.getId() == R.id.tv_pwd) {
            openPasswordLogin();
        } else if (v.getId() == R.id.rl_country_code) {
            openCountryList();
        } else if (v.getId() == R.id.img_username_clear) {
            usernameInput.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_lock_login);
        // Order matters: handleIntentArguments may start password login before the views exist,
        // and the presenter is created only after all views are in place.
        initUpdateDialog();
        handleIntentArguments();
        markOnelockShown();
        initViews();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearErrorMsg();
        String temp = s.toString().trim();

        if (!TextUtils.isEmpty(temp)) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        // Any non-empty trimmed text enables login. Unlike the account input screen, no email or
        // number format is checked here.
        if (TextUtils.isEmpty(temp)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showToast(String toast) {
        super.showToast(toast);
    }

    /**
     * 检查软件版本更新的弹窗
     */
    public final void initUpdateDialog() {
        try {
            // The prompt is shown at most once: this flag is read first, and it is set right after
            // the dialog is shown.
            final boolean dialog = PreferencesUtil.getBoolean("UPDATE_DIALOG_SHOWED");
            String update = PreferencesUtil.getString("updateDOWrapper");
            // Any failure while reading or parsing the stored update info is caught and printed,
            // so onCreate goes on without a dialog.
            UpdateDOWrapper updateInfo = JSON
                    .parseObject(update, new TypeReference<UpdateDOWrapper>() {
                    });
            if (updateInfo != null && !dialog) {
                // The callback passed to the dialog does nothing.
                OneLockUpdateConfirm.showUpdateConfirm(updateInfo, this, () -> { });
                PreferencesUtil.set("UPDATE_DIALOG_SHOWED", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除错误信息
     */
    public void clearErrorMsg() {
        errorView.setText("");
    }

    @Override
    public void showAccountError(String msg, boolean shake) {
        errorView.setText(msg);
        if (shake) {
            EditTextUtils.shake(usernameInput);
        }
    }

    @Override
    public void onResult(int ret, Result result) {

    }

    // 跳转到密码登录页
    public void openPasswordLogin() {
        Intent intent = new Intent(this, PwdLoginActivity.class);
        // Passes on the route's extras (username, countryCode, countryName), which
        // PwdLoginActivity reads from the intent itself.
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        ActivityNavigator.startActivityWithTransition(this, intent, 0, false);
    }

    public final void handleIntentArguments() {
        Intent intent = getIntent();
        // The bundle is used only when the router nested one under "bundle". When it has
        // "is_password_login" set to true, password login opens at once from onCreate.
        if (intent.getBundleExtra("bundle") != null) {
            arguments = intent.getBundleExtra("bundle");
            if (arguments != null && arguments.getBoolean("is_password_login")) {
                openPasswordLogin();
            }
        }
    }

    public final void initPresenter() {
        presenter = new OneLockLoginPresenter(this, this);
    }

    public final void initViews() {
        loginTipsView = (TextView) findViewById(R.id.tv_login_tips);
        countryInfoView = (TextView) findViewById(R.id.tv_country_info);
        usernameInput = (EditText) findViewById(R.id.edt_username);
        loginButton = (LoadingButton) findViewById(R.id.btn_login);
        pwdLoginView = (TextView) findViewById(R.id.tv_pwd);
        errorView = (TextView) findViewById(R.id.tv_error_msg);
        countryCodeLayout = (RelativeLayout) findViewById(R.id.rl_country_code);
        clearButton = (ImageView) findViewById(R.id.img_username_clear);
        loginTipsView = (TextView) findViewById(R.id.tv_login_tips);
        privacyToggle = (ToggleButton) findViewById(R.id.tgl_privacy);
        // The toggle starts visible and unchecked, which is what makes onClick demand consent.
        privacyToggle.setVisibility(View.VISIBLE);
        privacyToggle.setChecked(false);

        countryCodeLayout.setOnClickListener(this);
        pwdLoginView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        usernameInput.addTextChangedListener(this);

        // Login starts disabled and the clear button hidden, because onTextChanged has not run for
        // any text yet.
        loginButton.setEnabled(false);
        clearButton.setVisibility(View.GONE);

        String loginTips = getString(R.string.am_onelock_login_is_register_tip);
        String tips3 = getString(R.string.am_onelock_login_sub_tip2);
        String tips4 = getString(R.string.am_onelock_login_sub_tip3);

        SpannableTextBuilder builder = new SpannableTextBuilder();
        builder.setUnderline(false);
        // Every part uses text size 14. The lead tip is plain, and the two parts after it are
        // clickable in the privacy colour.
        builder.append(loginTips, 14, getResources().getColor(R.color.onelock_login_tips));
        builder.appendClickable(tips3, 14, getResources().getColor(R.color.onelock_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // countryCode is read when the link is tapped, not when it is built, so a country
                // picked later is reflected.
                getPresenterOf(OneLockVerifyCodeLoginActivity.this).showUserAgreement(getCountryCodeOf(OneLockVerifyCodeLoginActivity.this));
            }
        });
        builder.appendClickable(tips4, 14, getResources().getColor(R.color.onelock_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                getPresenterOf(OneLockVerifyCodeLoginActivity.this).showPrivacyPolicy(getCountryCodeOf(OneLockVerifyCodeLoginActivity.this));
            }
        });
        builder.setHighlightColor(getResources().getColor(R.color.toolbar_backgroud));
        builder.into(loginTipsView);

    }


    /**
     * 标记已进入过onelock登录页的sp
     */
    public void markOnelockShown() {
        // Written as true on every creation; nothing here ever sets it back to false.
        PreferencesUtil.set("onelock", true);
    }

    @Override
    public void showLoginError() {

    }


    @Override
    public void showCountry(String countryName, String phoneCode, String countryIcon, boolean dropAccount) {
        countryInfoView.setText(countryName+ " +" + phoneCode);
        this.countryCode = phoneCode;
        // This is the same rule as the account input screen: only code "86" gets a hint that
        // mentions phone numbers.
        if ("86".equals(this.countryCode)) {
            usernameInput.setHint(R.string.ty_phone_email);
        } else {
            usernameInput.setHint(R.string.login_email);
        }
    }

    @Override
    public void onLoginSuccess() {
    }

    /**
     * Static accessors used by the link click listeners built in initViews.
     */
    public static String getCountryCodeOf(OneLockVerifyCodeLoginActivity activity) {
        return activity.countryCode;
    }

    public static OneLockLoginPresenter getPresenterOf(OneLockVerifyCodeLoginActivity activity) {
        return activity.presenter;
    }

}
