/*
 * Runs the registration screen. The user enters a phone number or email in one field, and the
 * register button turns on only when that input passes the checks for the current mode and the
 * agreement toggle is checked. onCreate looks up the toolbar, binds views, creates
 * RegisterPresenter and asks it for country info, then applies the intent extras and region. A
 * register tap goes through clickProxy to presenter.sendVerifyCode. The presenter reports back
 * through showCountry, showAgreement and onResult, which opens VerificationCodeInputActivity or
 * shows the error and may offer to go to login. getAccount reads the text field once prefilled is
 * set, and reads the pager's current fragment before that.
 */
package com.tuya.apartment.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.login.activity.VerificationCodeInputActivity;
import com.tuya.onelock.login.utils.ClickProxy;
import com.tuya.onelock.login.view.IRegisterView;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.fragment.RegisterFragment;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.EditTextUtils;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialogUtils;
import unnamed.PhoneUtils;
import unnamed.R;
import unnamed.RegisterPresenter;
import unnamed.RouteManager;
import unnamed.SpannableTextBuilder;
import unnamed.SystemBarUtils;
import unnamed.ToastUtils;

/**
 * 注册
 *
 */
public class ApartmentRegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener, IRegisterView {

    /**
     * Account-type codes compared with currentType: 3 accepts a phone number or an email, 1 only a
     * phone number, 2 only an email.
     */
    protected static int typeMixed = 3;
    public static int typePhone = 1;
    public static int typeEmail = 2;

    /**
     * Switches getAccount from the pager fragment to edtAccount; initFromIntent sets it as its
     * last step.
     */
    protected boolean prefilled = false;

    /**
     * Stays 0 until applyRegisterMode sets typeMixed. While it is 0, onTextChanged matches no
     * branch and leaves the button state as it is.
     */
    protected int currentType = 0;

    public Toolbar toolbar;
    protected TextView toolbarRightText;

    protected TextView tvTitle;
    protected TextView tvCountryInfo;
    protected ImageView imgClear;
    protected EditText edtAccount;
    protected TextView tvErrorMsg;
    public LoadingButton btnRegister;
    protected RelativeLayout rlCountryCode;
    protected ToggleButton tglAgreePrivacy;
    protected TextView tvPrivacyAgreement;
    protected LinearLayout llTglAgree;
    protected PagerTab pagerTab;
    protected ViewPager viewPager;
    protected RegisterPagerAdapter pagerAdapter;

    public RegisterPresenter presenter;

    public Context context;

    protected String username;

    /**
     * Taken from the intent extras or from showCountry, and passed to sendVerifyCode, the
     * code-entry page, the login page and the region picker.
     */
    public String countryCode;

    protected String countryName;
    /**
     * Set by onServerSelected, or by initRegion when a stored server parses, and forwarded as
     * "select_region_code".
     */
    public String regionCode;

    protected boolean isPhoneType;

    /**
     * With the default 0, onResult writes send-code errors into tvErrorMsg and the current
     * fragment; other values skip that display.
     */
    protected int registerType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The navigation bar colour is applied before super.onCreate runs.
        SystemBarUtils.applyNavigationBarColor(this, Color.WHITE, 50);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        context = this;

        // initToolbar must come first, because setBackNavigation does nothing while toolbar is
        // null.
        initToolbar();
        initBackNavigation();

        bindViews();
        // The presenter must exist before initFromIntent builds the agreement links, whose click
        // handlers call it.
        createPresenter();
        // If showCountry is called during this call, initFromIntent then overwrites countryCode
        // and countryName with any complete prefilled extras, but not the tvCountryInfo text.
        presenter.loadCountryInfo();

        initFromIntent();
        initRegion();
    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.color_F6F8FA), true, true);
    }

    protected void initBackNavigation() {
        setBackNavigation(R.drawable.uispecs_menu_back, null);
    }

    /**
     * A null listener installs a default that logs the click and calls onBackPressed, so the
     * slide-out animation still plays; with no toolbar the method does nothing.
     */
    protected void setBackNavigation(int resId, View.OnClickListener onClickListener) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(resId);
            if (onClickListener != null) {
                toolbar.setNavigationOnClickListener(onClickListener);
            } else {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        ViewTrackerAgent.onBackPressed(this);
        super.onBackPressed();
        // Called after super.onBackPressed, so the transition applies to this activity as it
        // finishes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void initToolbar() {
        // Looks the toolbar up only if none is set, so a toolbar assigned earlier is kept.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.login_register_toolbar_top_view);
        }
    }

    /**
     * The prefilled name and country are taken only when all three extras are non-empty; otherwise
     * the fields keep their earlier values. A missing "register_type" reads as 0, the value for
     * which onResult shows send-code errors inline.
     */
    protected void initFromIntent() {
        registerType = getIntent().getIntExtra("register_type", 0);
        String input = getIntent().getStringExtra("username");
        String initCountryCode = getIntent().getStringExtra("countryCode");
        String initCountryName = getIntent().getStringExtra("countryName");
        isPhoneType = getIntent().getBooleanExtra("isPhoneType", false);

        if (!TextUtils.isEmpty(input)
                && !TextUtils.isEmpty(initCountryCode)
                && !TextUtils.isEmpty(initCountryName)) {
            username = input;
            countryCode = initCountryCode;
            countryName = initCountryName;
        }

        // applyRegisterMode reads username, so it must run after the extras are applied.
        applyRegisterMode();
        setAgreementText(tvPrivacyAgreement);
        prefilled = true;
    }

    protected void initRegion() {
        String selectServer = "";
        if(!TextUtils.isEmpty(selectServer)) {
            Region.Server server = JSONObject.parseObject(selectServer, Region.Server.class);
            if(server != null){
                toolbarRightText.setText(server.getName());
                regionCode = server.getServer();
            }
        }

        toolbarRightText.setVisibility(View.VISIBLE);


        // The region label ends hidden and not clickable; onServerSelected leaves it the same way
        // after updating it.
        toolbarRightText.setVisibility(View.GONE);
        toolbarRightText.setClickable(false);
    }

    protected void applyRegisterMode() {
        // currentType is set before edtAccount.setText, so the onTextChanged fired by the prefill
        // already uses the mixed-mode check.
        currentType = typeMixed;
        tvTitle.setText(R.string.login_register);
        if (TextUtils.isEmpty(username)) {
            // The phone-or-email hint appears only when no username was prefilled; otherwise the
            // field is filled with it.
            edtAccount.setHint(R.string.ty_phone_email);
        } else {
            edtAccount.setText(username);
        }

        // The email/phone pager and its tabs are hidden, leaving edtAccount as the only input.
        viewPager.setVisibility(View.GONE);
        pagerTab.setVisibility(View.GONE);
    }

    /**
     * Builds "<tip> <service agreement> <and> <privacy>" at size 13, with only the two agreement
     * parts clickable. Each click shows loading before asking the presenter. showAgreement
     * hides the loading again.
     */
    public void setAgreementText(TextView tv) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String agree_its = context.getString(R.string.ty_private_user_agree_tip) + " ";
        String service_agreement = context.getString(R.string.service_agreement);
        String privacy = context.getString(R.string.privacy);
        spannableStringBuilder.append(agree_its +
                service_agreement +
                privacy);

        SpannableTextBuilder builder = new SpannableTextBuilder();
        builder.append(agree_its, 13, ContextCompat.getColor(context, R.color.device_subtitle_font));

        builder.appendClickable(service_agreement, 13, ContextCompat.getColor(context, R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                ApartmentRegisterActivity.this.presenter.loadServiceAgreement();
                LoadingDialogUtils.showLoading(ApartmentRegisterActivity.this);
            }
        });
        builder.append(" " + context.getString(R.string.login_and) + " ", 13, context.getResources().getColor(R.color.device_subtitle_font));
        builder.appendClickable(privacy, 13, ContextCompat.getColor(context, R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                ApartmentRegisterActivity.this.presenter.loadNetPrivacy();
                LoadingDialogUtils.showLoading(ApartmentRegisterActivity.this);
            }
        });

        builder.into(tv);
    }

    protected void createPresenter() {
        presenter = new RegisterPresenter(this, this);
    }

    protected void bindViews() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        toolbarRightText = findViewById(R.id.toolbar_right);
        toolbarRightText.setOnClickListener(this);

        tvCountryInfo = (TextView) findViewById(R.id.tv_country_info);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(this);
        edtAccount = (EditText) findViewById(R.id.edt_account);
        edtAccount.addTextChangedListener(this);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        btnRegister = (LoadingButton) findViewById(R.id.btn_register);
        // Register taps go to clickProxy rather than this activity, so onClick ignores
        // btn_register.
        btnRegister.setOnClickListener(clickProxy);
        // Starts disabled; only onTextChanged or the agreement row can turn it on.
        btnRegister.setEnabled(false);

        rlCountryCode = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        tglAgreePrivacy = (ToggleButton) findViewById(R.id.tgl_agree_privacy);
        // The toggle itself ignores taps, and the llTglAgree row flips it in onClick so the button
        // state is rechecked on every change.
        tglAgreePrivacy.setClickable(false);
        tvPrivacyAgreement = (TextView) findViewById(R.id.tv_privacy_agreement);

        llTglAgree = (LinearLayout) findViewById(R.id.ll_tgl_agree);
        llTglAgree.setOnClickListener(this);

        pagerTab = (PagerTab) findViewById(R.id.tb_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_foreign);
    }

    public int getLayoutId() {
        return R.layout.apartment_login_activity_register;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the soft keyboard whenever the screen loses focus.
        KeyboardUtils.hideKeyboard((Activity) context);
    }

    @Override
    public void showCountry(String countryName, String countryCode, String flagUrl, boolean fromLocal) {

        tvCountryInfo.setText(countryName + " +" + countryCode);
        this.countryCode = countryCode;
        this.countryName = countryName;

        if (!fromLocal) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                ((RegisterFragment) fragment).setCountryInfo(countryName, countryCode, flagUrl, fromLocal);
            }
        }

    }

    public String getAccount() {
        if (prefilled) {
            return edtAccount.getText().toString().trim();
        } else {
            return getFragmentAccount();
        }
    }

    public String getFragmentAccount() {
        // Reads the page that the adapter last recorded in setPrimaryItem.
        return ((RegisterFragment) pagerAdapter.currentFragment).getInputAccount();
    }

    @Override
    public void showAgreement(boolean needShowWebPage, String title, String message, String url, int type) {
        // Closes the loading dialog that the agreement links opened.
        LoadingDialogUtils.dismissLoading();
        if (needShowWebPage) {
            Bundle bundle = new Bundle();
            // A type of 2 titles the page as the service agreement and 1 as privacy; any other
            // type opens the page with no title. Without a web page, only the message is shown as
            // a toast.
            if (type == 2)
                bundle.putString("Title", context.getString(R.string.service_agreement));
            else if (type == 1)
                bundle.putString("Title", context.getString(R.string.privacy));
            bundle.putBoolean("Login", false);
            RouteManager.open(RouteManager.build(context, url, bundle));
        } else
            ToastUtils.showToast(context, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter, including the region picker started with request
        // code 2.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_country_code) {
            presenter.openCountryList();
        } else if (id == R.id.img_clear) {
            edtAccount.setText("");
        } else if (id == R.id.btn_register) {
            // Register clicks are handled by clickProxy
        } else if (id == R.id.ll_tgl_agree) {
            // Unchecking always disables register. Checking enables it only when getAccount passes
            // the check for currentType; otherwise the button stays as it was.
            if (tglAgreePrivacy.isChecked()) {
                tglAgreePrivacy.setChecked(false);
                btnRegister.setEnabled(false);
                L.i("RegisterActivity", "tglAgreePrivacy.isChecked()");
            } else if (!tglAgreePrivacy.isChecked()) {
                L.i("RegisterActivity", "tglAgreePrivacy.setChecked(true)");
                tglAgreePrivacy.setChecked(true);
                if (currentType == typePhone) {
                    if (PhoneUtils.isPhoneNumber(getAccount())) {
                        btnRegister.setEnabled(true);
                        L.i("RegisterActivity", "btnRegister.setEnabled(true)");
                    }
                } else if (currentType == typeEmail) {
                    if (ValidatorUtil.isEmail(getAccount())) {
                        btnRegister.setEnabled(true);
                        L.i("RegisterActivity", "btnRegister.setEnabled(true)");
                    }
                } else {
                    if (ValidatorUtil.isEmail(getAccount()) || PhoneUtils.isPhoneNumber(getAccount())) {
                        btnRegister.setEnabled(true);
                        L.i("RegisterActivity", "btnRegister.setEnabled(true)");
                    }
                }
            }
        } else if (id == R.id.toolbar_right) {
            Intent intent = new Intent(context, DataAreaSelectActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("select_region_code", regionCode);
            // Opens the region picker with request code 2; its result comes back through
            // onActivityResult.
            ActivityNavigator.startActivityForResultWithTransition(this, intent, 2, 0, false);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the previous error text.
        clearErrorMsg();
        String account = s.toString().trim();

        // The clear icon shows only while the trimmed text is non-empty, so input made only of
        // spaces hides it.
        if (!TextUtils.isEmpty(account)) {
            imgClear.setVisibility(View.VISIBLE);
        } else {
            imgClear.setVisibility(View.GONE);
        }

        // The button needs both a valid account for the mode and a checked agreement. For example,
        // in mixed mode with the toggle unchecked, input that ValidatorUtil.isEmail accepts still
        // leaves it disabled.
        boolean isChecked = tglAgreePrivacy.isChecked();

        if (typeEmail == currentType) {
            if (ValidatorUtil.isEmail(account) && isChecked) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (typePhone == currentType) {
            if (PhoneUtils.isPhoneNumber(account) && isChecked) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (typeMixed == currentType) {
            boolean accountFlag = PhoneUtils.isPhoneNumber(account) || ValidatorUtil.isEmail(account) ? true : false;
            if (accountFlag && isChecked) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }
    }

    @Override
    public void onRegisterStart() {
        btnRegister.setLoading(false);
    }

    @Override
    public void onResult(int sendMode, Result result) {
        // Ends the loading that clickProxy started, whatever sendMode is.
        btnRegister.setLoading(false);
        switch (sendMode) {
            // Mode 12 opens the code-entry page and clears the current fragment's register flag.
            case 12:
                goToVerificationCode();
                setFragmentFlag(false);

                break;
            // Mode 13 shows the error inline only when registerType is 0. IS_EXISTS then offers to
            // go to login, and the two format codes are only logged. Other modes only stop the
            // loading.
            case 13:
                if (registerType == 0) {
                    showErrorMsg(result.getError(), true);
                    showFragmentError(result.getError(), true);
                }

                if ("IS_EXISTS".equals(result.getErrorCode())) {
                    L.i("RegisterActivity", "user exists！");
                    showGoToLoginDialog();
                } else if ("EMAIL_WRONG".equals(result.getErrorCode())) {
                    L.i("RegisterActivity", "email format error！");
                } else if ("USER_MOBILE_ERROR".equals(result.getErrorCode())) {
                    L.i("RegisterActivity", "mobile format error！");
                }

                break;
        }
    }

    protected void showFragmentError(String msg, boolean isShake) {
        // Does nothing unless both the adapter and its current fragment are set.
        if (pagerAdapter != null && (RegisterFragment) pagerAdapter.currentFragment != null) {
            ((RegisterFragment) pagerAdapter.currentFragment).showError(msg, isShake);
        }
    }

    protected void setFragmentFlag(boolean flag) {
        // Same guard as showFragmentError: no adapter or no current fragment means no call.
        if (pagerAdapter != null && (RegisterFragment) pagerAdapter.currentFragment != null) {
           ((RegisterFragment) pagerAdapter.currentFragment).setRegisterFlag(flag);
        }
    }

    public void showErrorMsg(String msg, boolean isShake) {
        tvErrorMsg.setText(msg);
        if (isShake) {
            // The shake applies to edtAccount, not to any fragment's field.
            EditTextUtils.shake(edtAccount);
        }
    }

    public void onServerSelected(Region.Server server) {
        // Saves the chosen server as JSON under "selectServer" in preferences before updating
        // regionCode and the hidden label.
        PreferencesUtil.set("selectServer", JSONObject.toJSONString(server));
        regionCode = server.getServer();
        toolbarRightText.setVisibility(View.VISIBLE);
        toolbarRightText.setText(server.getName());
        toolbarRightText.setVisibility(View.GONE);
        toolbarRightText.setClickable(false);
    }

    public void showGoToLoginDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                null,
                context.getString(R.string.login_error_gotologin), null, null,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirm opens the login page with the current account and country and
                        // "logintype" set to "login"; this activity is not finished here, and
                        // cancel does nothing.
                        Intent intent = new Intent(context, ApartmentLoginActivity.class);
                        intent.putExtra("username", getAccount());
                        intent.putExtra("logintype", "login");
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("countryName", countryName);
                        ActivityNavigator.startActivityWithTransition((Activity) context, intent, 0, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void goToVerificationCode() {
        Intent intent = new Intent(context, VerificationCodeInputActivity.class);
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("countryCode", countryCode);
        bundle.put("select_region_code", regionCode);
        // isPhoneType follows currentType. In mixed mode it is true only when
        // PhoneUtils.isPhoneNumber accepts the account, so any other input goes to the code page
        // as email.
        if (currentType == typePhone) {
            bundle.put("isPhoneType", true);
        } else if(currentType == typeEmail) {
            bundle.put("isPhoneType", false);
        }else {
            if (PhoneUtils.isPhoneNumber(getAccount())) {
                bundle.put("isPhoneType", true);
            } else {
                bundle.put("isPhoneType", false);
            }
        }

        bundle.put("username", getAccount());
        bundle.put("title", getString(R.string.ty_input_validate_code));
        bundle.put("mode", 1);
        // The cast holds because HashMap is Serializable, and every value put in it is a String,
        // Boolean, Integer or null.
        intent.putExtra("obj", (Serializable) bundle);
        ActivityNavigator.startActivityWithTransition((Activity)context, intent, 0, false);
    }

    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    public void showMessage(String message) {

    }

    @Override
    public String getPageName() {
        return "RegisterActivity";
    }

    public boolean isCustomStyle() {
        return false;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Opens the same region picker as the toolbar_right click, with the same extras and request
     * code 2.
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(context, DataAreaSelectActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("select_region_code", regionCode);
            ActivityNavigator.startActivityForResultWithTransition(ApartmentRegisterActivity.this, intent, 2, 0, false);
            return true;
        }
    };

    /**
     * Builds two RegisterFragment pages: email at position 0 and phone at 1, with any other
     * position falling back to email. Each page is seeded with the activity's country code and
     * name.
     */
    public class RegisterPagerAdapter extends FragmentPagerAdapter {

        public Fragment currentFragment;
        ApartmentRegisterActivity activity;

        protected RegisterPagerAdapter() {
            super(null);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page being shown, which getFragmentAccount, showFragmentError and
            // setFragmentFlag read.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new RegisterFragment();
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    args.putInt("type", typeEmail);
                    break;
                case 1:
                    args.putInt("type", typePhone);
                    break;
                default:
                    args.putInt("type", typeEmail);
                    break;
            }

            args.putString("initCountryCode", activity.countryCode);
            args.putString("initCountryName", activity.countryName);

            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return activity.getString(R.string.login_email);
                case 1:
                    return activity.getString(R.string.login_phone);
                default:
                    return activity.getString(R.string.login_email);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * The 1000 ms value and the IAgain callback are passed to ClickProxy; onAgain only logs. The
     * phone check runs before the email check, so input passing both goes the phone route.
     * onResult turns the loading off.
     */
    public ClickProxy clickProxy = new ClickProxy(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    L.i("RegisterActivity", "registerClistener click");
                    // Loading starts before validation; it is reset here only when the input fails
                    // both checks, and otherwise stays on until onResult.
                    btnRegister.setLoading(true);

                    KeyboardUtils.hideKeyboard((Activity)context);
                    clearErrorMsg();

                    String account = getAccount();
                    if (PhoneUtils.isPhoneNumber(account)) {
                        presenter.sendVerifyCode(countryCode, account);
                    } else if (ValidatorUtil.isEmail(account)) {
                        presenter.sendVerifyCode(countryCode, account);
                    } else {
                        // Input that is neither a phone number nor an email sends nothing.
                        btnRegister.setLoading(false);
                    }
                }
            },
            1000L,
            new ClickProxy.IAgain() {
                @Override
                public void onAgain() {
                    L.i("RegisterActivity", "onAgain");
                }
            }
    );

}
