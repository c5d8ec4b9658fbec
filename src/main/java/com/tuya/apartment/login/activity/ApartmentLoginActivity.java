/*
 * Runs an account-and-password login screen and hands the login itself to LoginPresenter, which
 * reports back through the ILoginView methods here (showCountry, onResult, showLoggingIn,
 * showLoginError, showLoading and hideLoading). onCreate finds the views, builds the agreement
 * line, creates the presenter and then applies any username and country passed in the Intent. From
 * then on, two text watchers and a focus listener keep the clear icons, the password eye toggle
 * and the login button in step with what is typed. countryCode and countryName are written only by
 * showCountry and are read later by the agreement links, the social logins and the forgot-password
 * and SMS extras. The social login row is filled only when onPageLoaded runs.
 */
package com.tuya.apartment.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.login.view.ILoginView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.base.adapter.SocialLoginAdapter;
import com.tuya.smart.login.base.bean.SocialItemBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.BaseActivity;
import unnamed.EditTextUtils;
import unnamed.GridSpacingDecoration;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialogUtils;
import unnamed.LoginPresenter;
import unnamed.LoginState;
import unnamed.PhoneUtils;
import unnamed.R;
import unnamed.PanelRouteBuilder;
import unnamed.RouteManager;
import unnamed.SdkInitializer;
import unnamed.SocialLoginProvider;
import unnamed.SpannableTextBuilder;
import unnamed.SystemBarUtils;

public class ApartmentLoginActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener, ILoginView {

    protected Context context;
    protected LoginPresenter presenter;

    protected ImageView usernameClearView;
    protected ImageView passwordClearView;
    protected EditText usernameEdit;
    protected EditText passwordEdit;
    protected LinearLayout snsLayout;

    protected TextView countryInfoText;
    protected TextView privacyAgreementText;
    protected LoadingButton loginButton;
    protected TextView smsLoginText;
    protected TextView forgetPasswordText;
    protected RelativeLayout countryCodeLayout;
    protected TextView errorMsgText;
    protected ToggleButton passwordToggle;
    protected ToggleButton agreeToggle;
    protected LinearLayout agreeLayout;
    protected RecyclerView socialsRecycler;


    /**
     * Stays null until showCountry runs. It is passed as is to the agreement links, the third-party
     * logins and the forgot-password and SMS extras.
     */
    public String countryCode;
    protected String countryName;
    protected SocialLoginAdapter socialAdapter;

    /**
     * Both handles are fetched once, when the activity is constructed, and may be null. Every use
     * checks for null first, and a null handle keeps its button out of the social list.
     */
    ITuyaTwitterLogin twitterLogin = SocialLoginProvider.getTwitterLogin();
    ITuyaFacebookLogin facebookLogin = SocialLoginProvider.getFacebookLogin();

    /**
     * The order matters: initViews must run before setupAgreementText, which writes into
     * privacyAgreementText, and handleIntentExtras must run after initPresenter because it writes
     * the presenter's country fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        context = this;
        initViews();
        setupAgreementText();
        initPresenter();
        handleIntentExtras(context);

    }

    /**
     * Reads three optional string extras. Each one that is missing or empty is simply skipped, so
     * the screen keeps its blank defaults.
     */
    protected void handleIntentExtras(Context context) {

        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String code = intent.getStringExtra("countryCode");
        String name = intent.getStringExtra("countryName");

        L.i("LoginActivity", "username: " + username + "  countryCode: " + code + "  countryName: " + name);
        if (!TextUtils.isEmpty(username)) {
            usernameEdit.setText(username);
            usernameEdit.requestFocus();
            usernameEdit.setSelection(username.length());
        }

        // The country is applied only when both code and name arrive. It is passed with an empty
        // flag url and marked as not the initial one.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
            // The presenter gets the same country before showCountry copies it into this activity,
            // so both sides hold matching values.
            presenter.countryName = name;
            presenter.countryCode = code;
            showCountry(name, code, "", false);
        }
    }

    /**
     * Every clear icon and the password toggle start hidden, and the login button starts disabled.
     * The watchers and the focus listener turn them on once there is input.
     */
    protected void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();

        countryInfoText = findViewById(R.id.tv_country_info);


        usernameEdit = findViewById(R.id.edt_username);
        usernameEdit.addTextChangedListener(usernameWatcher);
        usernameEdit.setOnFocusChangeListener(this);

        passwordEdit = findViewById(R.id.edt_password);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordEdit.setOnFocusChangeListener(this);

        privacyAgreementText = findViewById(R.id.tv_privacy_agreement);

        countryCodeLayout = findViewById(R.id.rl_country_code);
        countryCodeLayout.setOnClickListener(this);

        usernameClearView = findViewById(R.id.img_username_clear);
        setUsernameClearVisibility(View.GONE);
        usernameClearView.setOnClickListener(this);

        passwordClearView = findViewById(R.id.img_password_clear);
        setPasswordClearVisibility(View.GONE);
        passwordClearView.setOnClickListener(this);

        passwordToggle = findViewById(R.id.tgl_password_hide);
        setPasswordToggleVisibility(View.GONE);
        passwordToggle.setOnCheckedChangeListener(this);

        agreeToggle = findViewById(R.id.tgl_agree_privacy);
        // The checkbox itself ignores taps. It changes only through the agreeLayout click in
        // onClick, so the whole row acts as its hit area.
        agreeToggle.setClickable(false);
        agreeToggle.setChecked(false);

        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        loginButton.setEnabled(false);

        agreeLayout = findViewById(R.id.ll_tgl_agree);
        agreeLayout.setOnClickListener(this);

        smsLoginText = findViewById(R.id.tv_sms_login);
        smsLoginText.setOnClickListener(this);

        forgetPasswordText = findViewById(R.id.tv_forget_password);
        forgetPasswordText.setOnClickListener(this);

        errorMsgText = findViewById(R.id.tv_error_msg);

        socialsRecycler = findViewById(R.id.rcy_socials);

        // Only the password field gets the editor action listener, so pressing Go on the keyboard
        // hides it there rather than submitting the login.
        passwordEdit.setOnEditorActionListener(editorActionListener);

        snsLayout = findViewById(R.id.ll_sns);

    }

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_F6F8FA), true, true);
    }

    protected void setPasswordClearVisibility(int visibility) {
        passwordClearView.setVisibility(visibility);
    }

    protected void setUsernameClearVisibility(int visibility) {
        usernameClearView.setVisibility(visibility);
    }

    protected void setPasswordToggleVisibility(int visibility) {
        passwordToggle.setVisibility(visibility);
    }

    protected void initPresenter() {
        presenter = new LoginPresenter(context, this);
    }

    @Override
    public void showCountry(String name, String code, String flagUrl, boolean initial) {

        countryInfoText.setText(name + " +" + code);

        countryCode = code;
        countryName = name;
    }


    @Override
    public void onResult(int code, Result result) {
        if (code == 16) {
            errorMsgText.setText(result.error);

            String errorCode = result.getErrorCode();
            if ("USER_MOBILE_ILLEGAL".equals(errorCode) || "USER_EMAIL_ILLEGAL".equals(errorCode)) {
                EditTextUtils.focusAndShake(usernameEdit);
            } else {
                EditTextUtils.focusAndShake(passwordEdit);
            }

        }
    }

    /**
     * The argument is ignored. The only input to the list is whether TuyaSdk reports a foreign
     * account, so a non-foreign account counts as domestic.
     */
    public void onPageLoaded(String current) {
        initSocialLogins(!TuyaSdk.isForeginAccount());
    }

    /**
     * Builds the social login buttons from two inputs: the domestic flag and the "region"
     * meta-data in the application manifest. If the package lookup fails, the region defaults to
     * "international", and a missing metaData bundle gives null.
     */
    protected void initSocialLogins(boolean isDomestic) {

        List<SocialItemBean> socialItemBeans = new ArrayList<>();
        String region = "";
        try {
            ApplicationInfo appInfo = AppContextHolder.getApplication().getPackageManager().getApplicationInfo(AppContextHolder.getApplication().getPackageName(),
                    PackageManager.GET_META_DATA);
            region = appInfo.metaData != null ? appInfo.metaData.getString("region") : null;
        } catch (PackageManager.NameNotFoundException e) {
            region = "international";
            e.printStackTrace();
        }
        // A domestic account can get QQ and WeChat, but only when the region is not
        // "international" and the matching app key string is non-empty. A null region still passes
        // this test.
        if (isDomestic) {

            boolean configQQ = isKeyConfigured(R.string.qqAppKey);
            boolean configWechat = isKeyConfigured(R.string.wxAppKey);
            if (!"international".equals(region)) {
                if (configQQ) {
                    SocialItemBean itemBean = new SocialItemBean();
                    itemBean.setInfo(context.getString(R.string.ty_login_qq));
                    itemBean.setIcon(R.drawable.login_qq_style2);
                    itemBean.setKey(context.getString(R.string.qqAppKey));
                    itemBean.setSecret(context.getString(R.string.qqAppSecret));
                    itemBean.setTag("social_qq");
                    itemBean.setContentDes(context.getString(R.string.auto_test_login_QQ));
                    socialItemBeans.add(itemBean);
                }
                if (configWechat) {
                    SocialItemBean itemBean = new SocialItemBean();
                    itemBean.setInfo(context.getString(R.string.ty_login_wechat));
                    itemBean.setIcon(R.drawable.login_wechat_style2);
                    itemBean.setKey(context.getString(R.string.wxAppKey));
                    itemBean.setSecret(context.getString(R.string.wxAppSecret));
                    itemBean.setTag("social_wechat");
                    itemBean.setContentDes(context.getString(R.string.auto_test_login_weixin));
                    socialItemBeans.add(itemBean);
                }
            }
        } else {
            // Any other account can get Twitter and Facebook, each only when its SDK handle exists
            // and reports itself available for this activity.
            if (twitterLogin != null && twitterLogin.isAvailable((Activity) context)) {
                SocialItemBean itemBean = new SocialItemBean();
                itemBean.setInfo(context.getString(R.string.ty_login_tw));
                itemBean.setIcon(R.drawable.login_twitter_style2);
                itemBean.setKey(context.getString(R.string.twAppKey));
                itemBean.setSecret(context.getString(R.string.twAppSecret));
                itemBean.setTag("social_twitter");
                itemBean.setContentDes(context.getString(R.string.auto_test_login_twitter));
                socialItemBeans.add(itemBean);
            }
            if (facebookLogin != null && facebookLogin.isAvailable((Activity) context)) {
                SocialItemBean itemBean = new SocialItemBean();
                itemBean.setInfo(context.getString(R.string.ty_login_fb));
                itemBean.setIcon(R.drawable.login_facebook_style2);
                itemBean.setKey(context.getString(R.string.fbAppKey));
                itemBean.setSecret(context.getString(R.string.fbAppSecret));
                itemBean.setTag("social_facebook");
                itemBean.setContentDes(context.getString(R.string.auto_test_login_facebook));
                socialItemBeans.add(itemBean);
            }

        }
        // The grid has one column per button, so all entries sit in a single row: two buttons give
        // a span count of 2. With no buttons the whole social section is hidden, but the adapter
        // and the decoration are still attached.
        int size = socialItemBeans.size();
        if (size != 0) {
            socialsRecycler.setLayoutManager(new GridLayoutManager(context, size));
        } else {
            snsLayout.setVisibility(View.GONE);
        }
        socialAdapter = new SocialLoginAdapter(context, socialItemBeans);
        socialAdapter.setOnItemClickListener(socialItemClickListener);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(size, 100, false);
        socialsRecycler.addItemDecoration(itemDecoration);
        socialsRecycler.setAdapter(socialAdapter);

    }

    /**
     * A key counts as configured when its string resource is not empty, so leaving the resource
     * blank turns that platform off.
     */
    protected boolean isKeyConfigured(int resKey) {
        String key = context.getString(resKey);
        return !TextUtils.isEmpty(key);
    }

    /**
     * Both getters trim their result and return "" before initViews has run. The watchers, the
     * login call and the extras all see this trimmed value.
     */
    public String getUsername() {
        return usernameEdit != null ? usernameEdit.getText().toString().trim() : "";
    }

    public String getPassword() {
        return passwordEdit != null ? passwordEdit.getText().toString().trim() : "";
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        int id = view.getId();

        // Each branch matches one view id; any other id does nothing.
        if (id == R.id.rl_country_code) {
            presenter.openCountryList();
        } else if (id == R.id.img_username_clear) {
            clearErrorMsg();
            usernameEdit.setText("");
            setUsernameClearVisibility(View.GONE);
            // Clearing the username always makes the account invalid, so the button is disabled
            // here directly instead of waiting on the watcher.
            loginButton.setEnabled(false);
        } else if (id == R.id.img_password_clear) {
            clearErrorMsg();
            passwordEdit.setText("");
            setPasswordClearVisibility(View.GONE);
            passwordToggle.setVisibility(View.GONE);
            loginButton.setEnabled(false);
        } else if (id == R.id.ll_tgl_agree) {
            if (agreeToggle.isChecked()) {
                agreeToggle.setChecked(false);
            } else {
                agreeToggle.setChecked(true);
            }
        } else if (id == R.id.btn_login) {
            KeyboardUtils.hideKeyboard((Activity) context);
            clearErrorMsg();
            if (!agreeToggle.isChecked()) {
                showPrivacyTipDialog();
                return;
            }
            String account = getUsername();
            // The type passed is 0 when PhoneUtils accepts the account as a phone number and 1
            // otherwise, which includes email accounts.
            if (PhoneUtils.isPhoneNumber(account)) {
                presenter.loginByType(account, getPassword(), 0);
            } else {
                presenter.loginByType(account, getPassword(), 1);
            }
        } else if (id == R.id.tv_forget_password) {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("title", context.getString(R.string.ty_login_forget_keyword));
            extraParams.put("username", getUsername());
            // The forgot-password screen is opened with mode 3 and the SMS screen with mode 2.
            // Both open through openAccountInput and carry the country as it stands, which is null
            // if showCountry never ran.
            extraParams.put("mode", 3);
            extraParams.put("countryName", countryName);
            extraParams.put("countryCode", countryCode);
            // LoginState.mode is set only on the forgot-password path. The SMS path leaves it
            // unchanged.
            LoginState.mode = 1;
            presenter.openAccountInput(extraParams);
        } else if (id == R.id.tv_sms_login) {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("title", context.getString(R.string.ty_login_sms));
            extraParams.put("username", getUsername());
            extraParams.put("mode", 2);
            extraParams.put("countryName", countryName);
            extraParams.put("countryCode", countryCode);
            presenter.openAccountInput(extraParams);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ViewTrackerAgent.onCheckedChanged(buttonView, isChecked);
        if (buttonView.getId() == R.id.tgl_password_hide) {
            if (isChecked) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordEdit.requestFocus();
            // The index is the trimmed length, which can never be longer than the field, so it
            // stays in range. For "ab " the index is 2, which puts the cursor before the trailing
            // space.
            passwordEdit.setSelection(getPassword().length());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 is the request code used for the social login route
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                SdkInitializer.initialize(context);
            }
        } else {
            // Any request code other than 11 goes to the presenter as a possible country-picker
            // result.
            presenter.onCountryResult(requestCode, resultCode, data);
        }
    }

    /**
     * An account is valid if ValidatorUtil accepts it as an email or PhoneUtils accepts it as a
     * phone number. Together with a non-empty password, this decides whether the login button is
     * enabled.
     */
    protected boolean isAccountValid() {
        return ValidatorUtil.isEmail(getUsername()) || PhoneUtils.isPhoneNumber(getUsername());
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The Go action is consumed by returning true and only hides the keyboard. Every other
            // action returns false and is left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                KeyboardUtils.hideKeyboard((Activity) context);
                return true;
            }
            return false;
        }
    };

    /**
     * Every social click first builds a "social" route with the item's tag and request code 11.
     */
    SocialLoginAdapter.OnItemClickListener socialItemClickListener = new SocialLoginAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(SocialItemBean item, int position) {
            L.i("LoginActivity", item.toString());
            String tag = item.getTag();
            PanelRouteBuilder rr = RouteManager.build(context, "social").putString("platform_key", tag);
            Bundle extras = new Bundle();

            // The two arrays are paired by index, so they must stay the same length and in the
            // same order. The loop runs over resKeys.length, so an extra entry in resKeys without
            // a matching name would throw.
            int[] resKeys = {R.string.wxAppKey, R.string.qqAppKey,
                    R.string.twAppKey, R.string.twAppSecret,
                    R.string.instagram_client_id, R.string.instagram_client_secret, R.string.instagram_redirect_uri};
            String[] paramKeys = {"wx_app_id", "qq_app_id",
                    "twitter_key", "twitter_secret",
                    "instagram_id", "instagram_secret",
                    "instagram_uri"};
            for (int i = 0; i < resKeys.length; i++) {
                extras.putString(paramKeys[i], context.getString(resKeys[i]));
            }
            rr.setRequestCode(11);
            rr.withExtras(extras);
            // Twitter and Facebook log in through their own SDK handles with the current
            // countryCode, and the prepared route is dropped. Only the other tags, QQ and WeChat,
            // open the route.
            if ("social_twitter".equals(tag)) {
                if (twitterLogin != null) {
                    twitterLogin.login((Activity) context, countryCode);
                }
            } else if ("social_facebook".equals(tag)) {
                if (facebookLogin != null) {
                    facebookLogin.login((Activity) context, countryCode);
                }
            } else {
                RouteManager.open(rr);
            }
        }
    };


    /**
     * hasFocus is not checked, so a field gaining or losing focus runs the same branch. Each
     * branch hides the other field's clear icon and shows its own icon only if the field holds
     * text after trimming.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.edt_username) {
            setPasswordClearVisibility(View.GONE);
            if (!TextUtils.isEmpty(getUsername())) {
                setUsernameClearVisibility(View.VISIBLE);
            }
        } else if (id == R.id.edt_password) {
            setUsernameClearVisibility(View.GONE);
            if (!TextUtils.isEmpty(getPassword())) {
                setPasswordClearVisibility(View.VISIBLE);
            }
        }
    }

    TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            clearErrorMsg();
            if (!TextUtils.isEmpty(charSequence)) {
                setUsernameClearVisibility(View.VISIBLE);
            } else {
                setUsernameClearVisibility(View.GONE);
            }
            if (isAccountValid() && !TextUtils.isEmpty(getPassword())) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            clearErrorMsg();
            if (!TextUtils.isEmpty(charSequence)) {
                setPasswordClearVisibility(View.VISIBLE);
                setPasswordToggleVisibility(View.VISIBLE);
            }
            if (isAccountValid() && !TextUtils.isEmpty(getPassword())) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Builds the agreement line as four segments in size 13: the tip text, a clickable service
     * agreement, the word for "and", and a clickable privacy policy. The finished line is then
     * written into privacyAgreementText.
     */
    void setupAgreementText() {
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        String agreement = context.getString(R.string.ty_private_user_agree_tip) + " ";
        String userAgreement = context.getString(R.string.service_agreement);
        String privacyPolicy = context.getString(R.string.privacy);
        String text = agreement + userAgreement + privacyPolicy;
        ssBuilder.append(text);
        SpannableTextBuilder linkBuilder = new SpannableTextBuilder();
        linkBuilder.append(agreement, 13, context.getResources().getColor(R.color.device_subtitle_font));
        linkBuilder.appendClickable(userAgreement, 13, context.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // countryCode is read when the link is clicked, not when the text is built. A
                // later showCountry is therefore picked up.
                openUserAgreement(countryCode);
            }
        });
        linkBuilder.append(" " + context.getString(R.string.login_and) + " ", 13, context.getResources().getColor(R.color.device_subtitle_font));
        linkBuilder.appendClickable(privacyPolicy, 13, context.getResources().getColor(R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                openPrivacyPolicy(countryCode);
            }
        });
        linkBuilder.into(privacyAgreementText);
    }


    /**
     * Both link handlers delegate to the presenter and do nothing while it is null. Because this
     * text is built before initPresenter runs, that guard matters only for a click that comes
     * before the presenter exists.
     */
    public void openUserAgreement(String countryCode) {
        if (presenter != null) {
            presenter.loadServiceAgreement();
        }
    }

    public void openPrivacyPolicy(String countryCode) {
        if (presenter != null) {
            presenter.loadPrivacyPolicy();
        }
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
        LoadingDialogUtils.dismissLoading();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        LoadingDialogUtils.showLoading(context);
    }

    @Override
    public void showLoggingIn() {
        loginButton.setLoading(true);
    }

    @Override
    public void showLoginError() {
        loginButton.setLoading(false);
    }

    void clearErrorMsg() {
        errorMsgText.setText("");
    }

    /**
     * The confirm callback is empty, so the dialog only informs the user. They still have to tick
     * the agreement row themselves before logging in.
     */
    protected void showPrivacyTipDialog() {
        FamilyDialogUtils.showConfirmDialog(this, "", getString(R.string.apartment_privacy_tip), new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        });
    }

    public int getLayoutId() {
        return R.layout.apartment_login_activity_login;
    }

    @Override
    public String getPageName() {
        return "LoginActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
