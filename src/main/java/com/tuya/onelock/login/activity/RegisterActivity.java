/*
 * Registration screen that takes a phone number or email, checks it as the user types, and asks
 * RegisterPresenter to send a verification code. The activity is the presenter's view: it calls
 * loadCountryInfo, sendVerifyCode, openCountryList and the agreement loaders, and the presenter
 * answers through showCountry, onResult and showAgreement. mCountryCode is shared state.
 * showCountry and readIntentExtras write it, and it is read when sending and when opening
 * VerificationCodeInputActivity. In onCreate, views are found before loadCountryInfo runs, so a
 * showCountry callback finds them set.
 */
package com.tuya.onelock.login.activity;

import unnamed.R;
import androidx.core.content.ContextCompat;
import unnamed.PhoneUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.appcompat.widget.Toolbar;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.login.utils.ClickProxy;
import com.tuya.onelock.login.view.IRegisterView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.util.HashMap;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialogUtils;
import unnamed.RegisterPresenter;
import unnamed.RouteManager;
import unnamed.SpannableTextBuilder;
import unnamed.SystemBarUtils;
import unnamed.ToastUtils;

/**
 * Register Page
 */
public class RegisterActivity extends BaseActivity implements IRegisterView, View.OnClickListener, TextWatcher {

    /**
     * Mode values compared against currentMode in onTextChanged and openVerificationCode.
     */
    public static int MODE_PHONE_OR_EMAIL = 3;
    public static int MODE_PHONE = 1;
    public static int MODE_EMAIL = 2;
    /**
     * Stays 0 until applyRegisterType sets MODE_PHONE_OR_EMAIL. While it is 0, onTextChanged
     * matches no branch and leaves the register button as it is.
     */
    public int currentMode = 0;
    /**
     * Read from the register_type extra, default 0. onResult puts the server error on screen only
     * when this is 0.
     */
    public int registerType = 0;

    public EditText mAccountEdit;
    public ImageView mClearButton;
    public LoadingButton mRegisterButton;
    public TextView mErrorMsgView;
    public TextView mCountryInfoView;
    public TextView mTitleView;
    public TextView mLoginTipsView;
    public ToggleButton mPrivacyToggle;
    public RelativeLayout mCountryCodeLayout;
    public RegisterPresenter mRegisterPresenter;
    public TextView mTvRight;

    public Toolbar mToolbar;
    // country code without the plus sign, e.g. 86
    public String mCountryCode;
    /**
     * Prefilled account from the intent. applyRegisterType puts it into the account field, or
     * shows the hint when it is empty.
     */
    public String mUsername;
    /**
     * Set in onCreate to this activity. Later code casts it back to Activity for keyboard and
     * navigation calls.
     */
    public Context mContext;

    /**
     * Register click handler, wrapped in ClickProxy with 1000L and an IAgain callback that only
     * calls L.i. The privacy toggle must be checked first. Then the keyboard is hidden, the old
     * error cleared, and the trimmed account sent with mCountryCode. The presenter answers through
     * onResult.
     */
    public ClickProxy mClickListener = new ClickProxy(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewTrackerAgent.onClick(view);
            L.i("RegisterActivity", "registerClistener click");
            String account;
            if (!mPrivacyToggle.isChecked()) {
                ToastUtils.showToast(RegisterActivity.this, R.string.am_agree_privacy_first);
            } else {
                KeyboardUtils.hideKeyboard((Activity) mContext);
                clearErrorMessage();
                account = getAccount();
                // With code 86 the account goes straight to sendVerifyCode, whether phone or
                // email. For any other code only an email passes: code 1 with 5551234 gets the
                // email error toast and nothing is sent.
                if ("86".equals(mCountryCode)) {
                    mRegisterPresenter.sendVerifyCode(mCountryCode, account);
                    // The spinner stays until onResult or onRegisterStart sets loading to false.
                    mRegisterButton.setLoading(true);
                } else {
                    if (ValidatorUtil.isEmail(account)) {
                        mRegisterPresenter.sendVerifyCode(mCountryCode, account);
                        mRegisterButton.setLoading(true);
                    } else {
                        ToastUtils.showToast(
                                RegisterActivity.this,
                                R.string.ty_lock_email_address_error);
                    }
                }
            }
        }
    }, 1000L, new ClickProxy.IAgain() {
        @Override
        public void onAgain() {
            L.i("RegisterActivity", "onAgain");
        }
    });

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_F6F8FA), true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the presenter unchanged; the activity handles none of them itself.
        mRegisterPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Runs before super, so the transition applies on every back path, including the toolbar
        // arrow that calls this method.
        ActivityNavigator.applyTransition(this, 1);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        int viewId = view.getId();
        // The country row opens the country list. The clear icon empties the field, which fires
        // onTextChanged and hides the icon again. Other ids fall through.
        if (viewId == R.id.rl_country_code) {
            mRegisterPresenter.openCountryList();
        } else if (viewId == R.id.img_clear) {
            mAccountEdit.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SystemBarUtils.applyNavigationBarColor(this, Color.WHITE, 50);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        // findToolbar must come before setupBackButton, because setToolbarNavigation does nothing
        // while mToolbar is null.
        findToolbar();
        setupBackButton();
        initViews();
        // The presenter is created after initViews and before loadCountryInfo, so a showCountry
        // callback finds mCountryInfoView and mAccountEdit already set.
        createPresenter();
        mRegisterPresenter.loadCountryInfo();
        // Intent extras can replace the country code set by showCountry. If showCountry arrives
        // later, it overwrites mCountryCode again.
        readIntentExtras();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate did not reach createPresenter.
        if (mRegisterPresenter != null) {
            mRegisterPresenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mContext is set in onCreate, so the cast is to this activity.
        KeyboardUtils.hideKeyboard((Activity) mContext);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit clears the last server error.
        clearErrorMessage();

        String username = charSequence.toString().trim();

        if (!TextUtils.isEmpty(username)) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }
        if (MODE_EMAIL == currentMode) {
            if (ValidatorUtil.isEmail(username)) {
                mRegisterButton.setEnabled(true);
            } else {
                mRegisterButton.setEnabled(false);
            }
        } else if (MODE_PHONE == currentMode) {
            if (PhoneUtils.isPhoneNumber(username)) {
                mRegisterButton.setEnabled(true);
            } else {
                mRegisterButton.setEnabled(false);
            }
        } else if (MODE_PHONE_OR_EMAIL == currentMode) {
            // In the combined mode either form enables the button. An empty or partial entry such
            // as "a@" disables it.
            if (PhoneUtils.isPhoneNumber(username) || ValidatorUtil.isEmail(username)) {
                mRegisterButton.setEnabled(true);
            } else {
                mRegisterButton.setEnabled(false);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Called on each keystroke and before each send, so an old error does not stay beside new
     * input.
     */
    public void clearErrorMessage() {
        mErrorMsgView.setText("");
    }

    public int getLayoutId() {
        return R.layout.activity_one_lock_register;
    }


    /**
     * Launches the code entry screen with a HashMap under the obj extra, holding country code,
     * username, a title, mode 1 and isPhoneType. HashMap is Serializable, so putExtra takes it as
     * a Serializable extra.
     */
    public void openVerificationCode() {
        Intent intent = new Intent(mContext, VerificationCodeInputActivity.class);
        HashMap<String, Object> param = new HashMap<>();
        param.put("countryCode", mCountryCode);
        if (currentMode == MODE_PHONE) {
            param.put("isPhoneType", true);
        } else if (currentMode == MODE_EMAIL) {
            param.put("isPhoneType", false);
        } else {
            // In the combined mode the type comes from the account itself. An account that
            // PhoneUtils accepts as a phone number gives true; anything else, such as an email,
            // gives false.
            if (PhoneUtils.isPhoneNumber(getAccount())) {
                param.put("isPhoneType", true);
            } else {
                param.put("isPhoneType", false);
            }
        }

        param.put("username", getAccount());
        param.put("title", getString(R.string.ty_input_validate_code));
        param.put("mode", 1);
        intent.putExtra("obj", param);
        ActivityNavigator.startActivityWithTransition((Activity) mContext, intent, 0, false);
    }

    public void readIntentExtras() {
        // A missing register_type gives 0, which makes onResult show errors on screen.
        registerType = getIntent().getIntExtra("register_type", 0);
        String username = getIntent().getStringExtra("username");
        String countryCode = getIntent().getStringExtra("countryCode");
        String countryName = getIntent().getStringExtra("countryName");
        getIntent().getBooleanExtra("isPhoneType", false);
        // Username and country code are taken only when all three extras are non-empty. For
        // example, username and countryCode without countryName leave mUsername null and
        // mCountryCode as showCountry set it. countryName is only checked, not stored.
        if (!(TextUtils.isEmpty(username) || TextUtils.isEmpty(countryCode) || TextUtils
                .isEmpty(countryName))) {
            mUsername = username;
            mCountryCode = countryCode;
        }
        // Runs even when no extras were taken, so currentMode is set on every path through this
        // method.
        applyRegisterType();
    }

    public void createPresenter() {
        mRegisterPresenter = new RegisterPresenter(this, this);

    }

    public void findToolbar() {
        // Looked up once; a toolbar that is already set is kept.
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.login_register_toolbar_top_view);
        }
    }

    public void initViews() {
        mTitleView = findViewById(R.id.tv_title);
        mTvRight = (TextView) findViewById(R.id.toolbar_right);
        mTvRight.setOnClickListener(this);
        mCountryInfoView = findViewById(R.id.tv_country_info);
        mClearButton = findViewById(R.id.img_clear);
        mClearButton.setOnClickListener(this);
        mAccountEdit = findViewById(R.id.edt_account);
        mAccountEdit.addTextChangedListener(this);
        mErrorMsgView = findViewById(R.id.tv_error_msg);

        mRegisterButton = findViewById(R.id.btn_register);
        mRegisterButton.setOnClickListener(mClickListener);
        // Disabled until onTextChanged sees a valid account.
        mRegisterButton.setEnabled(false);

        mCountryCodeLayout = findViewById(R.id.rl_country_code);
        mCountryCodeLayout.setOnClickListener(this);

        mLoginTipsView = findViewById(R.id.tv_login_tips);

        mTitleView.setText(getString(R.string.login_register));

        mPrivacyToggle = (ToggleButton) findViewById(
                R.id.tgl_privacy);

        mPrivacyToggle.setVisibility(View.VISIBLE);
        // Starts unchecked, so the register handler refuses to send until the user checks it.
        mPrivacyToggle.setChecked(false);
        String loginTip = getString(R.string.am_register_sub_tip);
        String loginTip2 = getString(R.string.am_onelock_login_sub_tip2);
        String loginTip3 = getString(R.string.am_onelock_login_sub_tip3);
        String loginTip4 = getString(R.string.am_onelock_register_sub_tip2);
        // Tip text: a grey lead-in, then two clickable size-14 segments joined by 、 that load the
        // service agreement and the privacy page. A line break and a second grey tip follow, and
        // into renders it all in mLoginTipsView.
        SpannableTextBuilder builder = new SpannableTextBuilder();
        builder.setUnderline(false);
        builder.append(loginTip, 14, getResources().getColor(R.color.color_9EA8B7));
        builder.appendClickable(loginTip2, 14, getResources().getColor(R.color.color_5E6775), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The presenter replies through showAgreement.
                mRegisterPresenter.loadServiceAgreement();
            }
        });
        builder.append("、", 14, getResources().getColor(R.color.color_5E6775));
        builder.appendClickable(loginTip3, 14, getResources().getColor(R.color.color_5E6775), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                mRegisterPresenter.loadNetPrivacy();
            }
        });
        builder.appendLineBreak(getResources().getColor(R.color.app_bg_color));
        builder.append(loginTip4, 14, getResources().getColor(R.color.color_9EA8B7));

        builder.into(mLoginTipsView);
    }

    public void applyRegisterType() {

        // Mode is fixed to phone-or-email whatever registerType holds.
        currentMode = MODE_PHONE_OR_EMAIL;
        mTitleView.setText(R.string.login_register);
        if (TextUtils.isEmpty(mUsername)) {
            mAccountEdit.setHint(R.string.ty_phone_email);
        } else {
            // setText triggers onTextChanged, which now runs with currentMode already set, so a
            // valid prefilled account enables the button at once.
            mAccountEdit.setText(mUsername);
        }
    }

    public void setupBackButton() {
        // A null listener makes setToolbarNavigation install the default that calls onBackPressed.
        setToolbarNavigation(R.drawable.uispecs_menu_back, null);
    }

    @Override
    public void onRegisterStart() {
        // Only stops the register button spinner.
        mRegisterButton.setLoading(false);
    }

    @Override
    public void showCountry(String countryName, String countryCode, String flagUrl, boolean initial) {
        // Shown as name, then plus and code, for example Name +86. mCountryCode keeps the code
        // without the plus sign.
        mCountryInfoView.setText(countryName + " +" + countryCode);
        mCountryCode = countryCode;
        // The hint follows the same rule as the register handler: code 86 accepts phone or email,
        // any other code email only.
        if ("86".equals(mCountryCode)) {
            mAccountEdit.setHint(R.string.ty_phone_email);
        } else {
            mAccountEdit.setHint(R.string.login_email);
        }
    }

    public void setToolbarNavigation(int resId, View.OnClickListener listener) {
        // Without a toolbar nothing is set, including the back listener.
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(resId);
            if (listener != null) {
                mToolbar.setNavigationOnClickListener(listener);
            } else {
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewTrackerAgent.onClick(view);
                        onBackPressed();
                    }
                });
            }
        }
    }

    public String getAccount() {
        // Trimmed, so the sent account matches what onTextChanged validated.
        return mAccountEdit.getText().toString().trim();
    }

    @Override
    public void showAgreement(boolean needShowWebPage, String title, String msg, String url, int
            type) {
        // The loading dialog is dismissed first on both paths.
        LoadingDialogUtils.dismissLoading();
        if (needShowWebPage) {
            // show web page
            Bundle bundle = new Bundle();

            // Type 2 titles the page as the service agreement and type 1 as privacy. Any other
            // type opens the page without a Title entry.
            if (type == 2) {
                bundle.putString("Title", mContext.getString(R.string.service_agreement));
            } else if (type == 1) {
                bundle.putString("Title", mContext.getString(R.string.privacy));
            }
            bundle.putBoolean("Login", false);
            RouteManager.open(RouteManager.build(mContext, url, bundle));
        } else {
            // Without a web page, the title and message appear in a confirm dialog.
            FamilyDialogUtils.showConfirmDialog(this, title, msg, null);
        }
    }

    @Override
    public void onResult(int what, Result result) {
        // The spinner stops for every result code, including codes the switch ignores.
        mRegisterButton.setLoading(false);
        switch (what) {
            // Code 12 opens the verification code screen; code 13 carries the failure.
            case 12:
                openVerificationCode();
                break;
            case 13:
                // The error is put on screen only for registerType 0. The two error codes below
                // only lead to L.i calls and are not shown differently.
                if (registerType == 0) {
                    showErrorMessage(result.getError(), true);
                }
                if ("EMAIL_WRONG".equals(result.getErrorCode())) {
                    L.i("RegisterActivity", "email format error！");
                } else if ("USER_MOBILE_ERROR".equals(result.getErrorCode())) {
                    L.i("RegisterActivity", "mobile format error！");
                }
                break;
        }
    }

    public void showErrorMessage(String err, boolean focus) {
        // With focus true, the keyboard is raised on the account field so the user can correct the
        // entry.
        mErrorMsgView.setText(err);
        if (focus) {
            KeyboardUtils.showKeyboard(mAccountEdit, mContext);
        }
    }
}
