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
import com.tuya.smart.login.base.utils.ClickProxy;

import unnamed.KeyboardUtils;
import unnamed.OneLockRegisterPresenter;
import unnamed.PhoneUtil;
import unnamed.R;
import unnamed.SettingsStore;
import unnamed.TipsSpanBuilder;
import unnamed.ToastUtil;

/**
 * Registration page. Like the password login page, it hides the base agreement UI and gates the
 * register button on its own privacy toggle.
 */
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
        // The base agreement is preset to accepted while it is hidden, and privacyToggle takes its
        // place.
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
        TipsSpanBuilder registerTips = new TipsSpanBuilder();
        registerTips.setUnderline(false);
        registerTips.setMainTips(mainTip, 14, getResources().getColor(R.color.onelock_login_tips));
        registerTips.setClickTips(clickTip, 14, getResources().getColor(R.color.onelock_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                presenter.openPrivacyPolicy();
            }
        });
        registerTips.setClickTips(clickTip2, 14, getResources().getColor(R.color.onelock_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                presenter.openUserAgreement();
            }
        });
        registerTips.setBackgroundColor(getResources().getColor(R.color.toolbar_backgroud));
        registerTips.setMainTips(mainTip2, 14, getResources().getColor(R.color.onelock_login_tips));
        registerTips.show(loginTipsView);
        clickProxy = new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                L.i("RegisterActivity", "registerClistener click");
                // Consent is checked before the loading state is set, so a refusal leaves the
                // button idle.
                if (!privacyToggle.isChecked()) {
                    ToastUtil.showToast(OneLockRegisterActivity.this, R.string.am_agree_privacy_first);
                    return;
                }
                btnRegister.setLoading(true);
                KeyboardUtils.hideSoftInput((Activity) context);
                clearErrorMsg();
                String account = getAccount();
                // The phone number check runs before the email check. An account that matches
                // neither sends no code.
                if (PhoneUtil.isPhoneNumber(account)) {
                    presenter.sendPhoneVerifyCode(countryCode, account, regionCode, 1);
                } else if (ValidatorUtil.isEmail(account)) {
                    presenter.sendEmailVerifyCode(countryCode, account, regionCode, 1);
                }
            }
        }, 1000L, new ClickProxy.IAgain() {
            @Override
            public void onAgain() {
                L.i("RegisterActivity", "onAgain");
            }
        });
        // setOnClickListener replaces any listener the base class put on btnRegister, so this
        // proxy is the only handler.
        btnRegister.setOnClickListener(clickProxy);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_lock_register;
    }

    @Override
    protected void createPresenter() {
        presenter = new OneLockRegisterPresenter(this, this);
    }

    public void trackOneLockPage() {
        // The flag is stored as true every time this page is created.
        SettingsStore.putBoolean("onelock", true);
    }

}
