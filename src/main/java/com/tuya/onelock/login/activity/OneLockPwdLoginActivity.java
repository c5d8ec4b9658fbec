/*
 * Password login screen built on the apartment login activity: it swaps the inherited agreement
 * checkbox for its own privacy toggle, builds clickable agreement and register tip text, and fills
 * account fields passed in the launching intent. onCreate runs the base setup, then initViews2,
 * then fillLoginInfo. The tip click handlers and the login gate read fields that these steps set.
 * Clicks go to the SMS login screen, the register screen, or the base login handling, and the
 * login button reaches the base handling only once the privacy toggle is on.
 */
package com.tuya.onelock.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.login.activity.ApartmentLoginActivity;

import unnamed.ActivityNavigator;
import unnamed.R;
import unnamed.SpannableTextBuilder;
import unnamed.ToastUtils;

public class OneLockPwdLoginActivity extends ApartmentLoginActivity {
    private TextView loginTipsView;
    private TextView rightTextView;
    // 是否同意隐私政策
    private ToggleButton privacyToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base setup runs before initViews2 and fillLoginInfo, which both work on inherited
        // fields and views.
        super.onCreate(savedInstanceState);
        initViews2();
        fillLoginInfo();
    }

    private void fillLoginInfo() { // 账密登录的时候会回填账号信息
        Intent intent = getIntent();
        Bundle loginBundle = intent.getBundleExtra("bundle");
        // Fields are filled only when the bundle extra exists and its is_password_login flag is
        // true; a missing flag reads as false, so nothing is filled then.
        if (loginBundle != null && loginBundle.getBoolean("is_password_login")) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                usernameEdit.setText(bundle.getString("username"));
                passwordEdit.setText(bundle.getString("password"));
                // The country is written both to this activity and to the presenter so the two
                // agree; e.g. countryCode "86" with countryName "China" shows "China +86".
                countryCode = bundle.getString("countryCode");
                countryName = bundle.getString("countryName");
                presenter.countryCode = countryCode;
                presenter.countryName = countryName;
                countryInfoText.setText(countryName + " +" + countryCode);
            }
        }
    }

    protected void initViews2() {
        loginTipsView = (TextView) findViewById(R.id.tv_login_tips);
        // The inherited agreement toggle is forced on and its layout hidden; consent is taken
        // instead from privacyToggle, which starts off and is checked in onClick.
        agreeToggle.setChecked(true);
        agreeLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_privacy).setVisibility(View.GONE);
        privacyToggle = (ToggleButton) findViewById(R.id.tgl_privacy);
        privacyToggle.setVisibility(View.VISIBLE);
        privacyToggle.setChecked(false);
        smsLoginText.setVisibility(View.VISIBLE);
        smsLoginText.setText(getString(R.string.ty_login_sms));
        rightTextView = (TextView) findViewById(R.id.tv_right);
        // 设置帮助tips
        String mainTip = context.getString(R.string.am_onelock_login_sub_tip);
        String clickTip = context.getString(R.string.am_onelock_login_sub_tip2);
        String clickTip2 = context.getString(R.string.am_onelock_login_sub_tip3);
        // The tip reads as a plain prefix followed by two clickable parts, all at size 14.
        SpannableTextBuilder loginTips = new SpannableTextBuilder();
        loginTips.setUnderline(false);
        loginTips.append(mainTip, 14, context.getResources().getColor(R.color.onelock_login_tips));
        loginTips.appendClickable(clickTip, 14, context.getResources().getColor(R.color.onelock_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                // countryCode is read at click time, so the link follows the country filled in or
                // chosen after this setup.
                openUserAgreement(countryCode);
            }
        });
        loginTips.appendClickable(clickTip2, 14, context.getResources().getColor(R.color.onelock_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                openPrivacyPolicy(countryCode);
            }
        });
        loginTips.setHighlightColor(getResources().getColor(R.color.toolbar_backgroud));
        loginTips.into(loginTipsView);
        String mainTip_right = getString(R.string.am_onelock_not_register_sub_tip1);
        String clickTip_right = getString(R.string.am_onelock_not_register_sub_tip2);
        // A second tip line, at size 16, whose clickable part leads to the register screen.
        SpannableTextBuilder registerTips = new SpannableTextBuilder();
        registerTips.setUnderline(false);
        registerTips.append(mainTip_right, 16, getResources().getColor(R.color.onelock_privacy));
        registerTips.appendClickable(clickTip_right, 16, getResources().getColor(R.color.color_2673E4), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                goToRegister();
            }
        });
        registerTips.setHighlightColor(getResources().getColor(R.color.toolbar_backgroud));
        registerTips.into(rightTextView);
        rightTextView.setBackgroundResource(R.color.color_F6F8FA);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_lock_pwd_login;
    }

    public void goToRegister() {
        Intent intent = new Intent(this, OneLockRegisterActivity.class);
        ActivityNavigator.startActivityWithTransition(this, intent, 0, false);
    }

    public void goToSmsLogin() {
        Intent intent = new Intent(this, OneLockVerifyCodeLoginActivity.class);
        ActivityNavigator.startActivityWithTransition(this, intent, 1, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sms_login) {
            goToSmsLogin();
        } else if (v.getId() == R.id.btn_login) {
            // Login is passed on to the base handler only once the privacy toggle is checked;
            // otherwise a toast asks for consent and the click stops here.
            if (!privacyToggle.isChecked()) {
                ToastUtils.showToast(this, R.string.am_agree_privacy_first);
                return;
            }
            super.onClick(v);
        } else {
            // Any other view keeps the base behaviour.
            super.onClick(v);
        }
    }

}
