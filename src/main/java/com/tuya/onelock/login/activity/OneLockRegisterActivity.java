/*
 * Registration screen built on the apartment register activity that puts its own privacy toggle in
 * front of sending a verification code. After the base onCreate, initViews hides the inherited
 * agreement widgets and builds tip text whose links ask the presenter for the service agreement or
 * privacy text. It also sets the register button's listener to a ClickProxy. A register click with
 * the toggle on shows loading, hides the keyboard, clears errors and asks the presenter to send a
 * code to a phone number or email account. onCreate then stores an "onelock" preference flag.
 */
package com.tuya.onelock.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.login.activity.ApartmentRegisterActivity;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.onelock.login.utils.ClickProxy;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import unnamed.KeyboardUtils;
import unnamed.PhoneUtils;
import unnamed.R;
import unnamed.RegisterPresenter;
import unnamed.SpannableTextBuilder;
import unnamed.ToastUtils;

public class OneLockRegisterActivity extends ApartmentRegisterActivity {
    private TextView loginTipsView;
    // 是否同意隐私政策
    private ToggleButton privacyToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        trackOneLockPage();
    }

    protected void initViews() {
        llTglAgree.setVisibility(View.GONE);
        tvPrivacyAgreement.setVisibility(View.GONE);
        // The inherited agreement toggle is kept on while hidden; consent comes from
        // privacyToggle, which starts off.
        tglAgreePrivacy.setChecked(true);
        loginTipsView = (TextView) findViewById(R.id.tv_login_tips);
        privacyToggle = (ToggleButton) findViewById(R.id.tgl_privacy);
        privacyToggle.setVisibility(View.VISIBLE);
        privacyToggle.setChecked(false);
        // 设置帮助tips
        String mainTip = getString(R.string.am_register_sub_tip);
        String clickTip = getString(R.string.am_onelock_login_sub_tip2);
        String clickTip2 = getString(R.string.am_onelock_login_sub_tip3);
        String mainTip2 = getString(R.string.am_onelock_register_sub_tip2);
        SpannableTextBuilder registerTips = new SpannableTextBuilder();
        registerTips.setUnderline(false);
        // The tip reads as a prefix, a service-agreement link, a privacy link, then a plain
        // suffix, all at size 14.
        registerTips.append(mainTip, 14, getResources().getColor(R.color.onelock_login_tips));
        registerTips.appendClickable(clickTip, 14, getResources().getColor(R.color.onelock_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                presenter.loadServiceAgreement();
            }
        });
        registerTips.appendClickable(clickTip2, 14, getResources().getColor(R.color.onelock_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                presenter.loadNetPrivacy();
            }
        });
        registerTips.setHighlightColor(getResources().getColor(R.color.toolbar_backgroud));
        registerTips.append(mainTip2, 14, getResources().getColor(R.color.onelock_login_tips));
        registerTips.into(loginTipsView);
        // The register handler is wrapped in a ClickProxy given 1000L and an IAgain callback,
        // which here only logs.
        clickProxy = new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                L.i("RegisterActivity", "registerClistener click");
                // Without consent the click ends with a toast before loading is shown, so the
                // button is not left in loading state.
                if (!privacyToggle.isChecked()) {
                    ToastUtils.showToast(OneLockRegisterActivity.this, R.string.am_agree_privacy_first);
                    return;
                }
                btnRegister.setLoading(true);
                KeyboardUtils.hideKeyboard((Activity) context);
                clearErrorMsg();
                String account = getAccount();
                // Phone numbers and emails take the same call with the current countryCode; any
                // other account, e.g. "abc", only turns loading back off and sends no code.
                if (PhoneUtils.isPhoneNumber(account)) {
                    presenter.sendVerifyCode(countryCode, account);
                } else if (ValidatorUtil.isEmail(account)) {
                    presenter.sendVerifyCode(countryCode, account);
                } else {
                    btnRegister.setLoading(false);
                }
            }
        }, 1000L, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                L.i("RegisterActivity", "onAgain");
            }
        });
        btnRegister.setOnClickListener(clickProxy);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_lock_register;
    }

    @Override
    protected void createPresenter() {
        // The presenter gets this activity in both argument positions.
        presenter = new RegisterPresenter(this, this);
    }

    public void trackOneLockPage() {
        // Stores a true "onelock" flag in preferences.
        PreferencesUtil.set("onelock", true);
    }

}
