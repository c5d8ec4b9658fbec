/*
 * Password login screen: it collects a username and password, enables the login button only while
 * the input looks valid, and passes a login request to the presenter with a type chosen from the
 * current country code. onCreate builds the views, then the presenter, then applies intent extras,
 * and fillFromIntent needs the first two. showCountry stores the country name and code, and the
 * login and forgot-password clicks read them. The activity passes itself to the presenter as its
 * ILoginView, and onDestroy forwards to the presenter.
 */
package com.tuya.onelock.login.activity;

import unnamed.SystemBarUtils;
import androidx.core.content.ContextCompat;

import unnamed.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.login.view.ILoginView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

import java.util.HashMap;
import java.util.Map;

import unnamed.EditTextUtils;
import unnamed.PhoneUtils;
import unnamed.LoadingDialogUtils;
import unnamed.KeyboardUtils;
import unnamed.SdkInitializer;
import unnamed.SpannableTextBuilder;
import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.LoginState;
import unnamed.ToastUtils;
import unnamed.LoginPresenter;

public class PwdLoginActivity extends BaseActivity implements ILoginView,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener  {

  /**
   * Starts disabled. The two text watchers enable it only while the username passes isInputValid
   * and the trimmed password is non-empty.
   */
  public LoadingButton loginButton;
  public EditText usernameInput;
  public EditText passwordInput;
  public ImageView usernameClearView;
  public ImageView passwordClearView;
  public ToggleButton privacyToggle;
  public ToggleButton passwordHideToggle;
  public TextView forgetPasswordView;
  public TextView errorMsgView;
  public TextView smsLoginView;
  public TextView loginTipsView;
  public TextView titleView;
  public TextView rightView;

  public RelativeLayout countryCodeLayout;

  /**
   * Set only by showCountry and null before that. Because the code uses "86".equals(...), a null
   * code takes the non-86 branches.
   */
  public String countryName;
  public String countryCode;

  /**
   * Created in initPresenter after the views exist. The click handlers and the tip links call it,
   * so it must be set before any click arrives.
   */
  public LoginPresenter presenter;

  /**
   * Always this activity. It is cast to Activity when the keyboard is hidden.
   */
  public Context context;
  public TextView countryInfoView;

  public int getLayoutId() {
    return R.layout.activity_one_lock_pwd_login;
  }

  /**
   * Views come first because fillFromIntent sets text, which fires the watchers that touch
   * loginButton and the clear icons. The presenter must exist before fillFromIntent writes its
   * country fields.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    context = this;
    initViews();
    initPresenter();
    fillFromIntent(context);
  }

  /**
   * Finds and wires each widget. The clear icons and the password show/hide toggle start hidden,
   * and login starts disabled, until the text watchers change them.
   */
  public void initViews() {
    initToolbar();
    setDisplayHomeAsUpEnabled();
    countryInfoView = (TextView) findViewById(R.id.tv_country_info);
    usernameInput = (EditText) findViewById(R.id.edt_username);
    usernameInput.addTextChangedListener(usernameWatcher);
    usernameInput.setOnFocusChangeListener(this);

    passwordInput = (EditText) findViewById(R.id.edt_password);
    passwordInput.addTextChangedListener(passwordWatcher);
    passwordInput.setOnFocusChangeListener(this);

    countryCodeLayout = (RelativeLayout) findViewById(R.id.rl_country_code);
    countryCodeLayout.setOnClickListener(this);

    usernameClearView = (ImageView) findViewById(R.id.img_username_clear);
    setUsernameClearVisibility(View.GONE);
    usernameClearView.setOnClickListener(this);

    passwordClearView = (ImageView) findViewById(R.id.img_password_clear);
    setPasswordClearVisibility(View.GONE);
    passwordClearView.setOnClickListener(this);

    passwordHideToggle = (ToggleButton) findViewById(R.id.tgl_password_hide);
    setPasswordHideVisibility(View.GONE);
    passwordHideToggle.setOnCheckedChangeListener(this);

    loginButton = (LoadingButton) findViewById(R.id.btn_login);
    loginButton.setOnClickListener(this);
    loginButton.setEnabled(false);

    smsLoginView = (TextView) findViewById(R.id.tv_sms_login);
    smsLoginView.setOnClickListener(this);
    smsLoginView.setVisibility(View.VISIBLE);
    smsLoginView.setText(getString(R.string.ty_login_sms));

    forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
    forgetPasswordView.setOnClickListener(this);

    errorMsgView = (TextView) findViewById(R.id.tv_error_msg);

    RecyclerView socialsView = (RecyclerView) findViewById(R.id.rcy_socials);

    passwordInput.setOnEditorActionListener(editorActionListener);

    loginTipsView = (TextView) findViewById(R.id.tv_login_tips);
    rightView = (TextView) findViewById(R.id.tv_right);
    titleView = (TextView) findViewById(R.id.tv_title);
    titleView.setText(getString(R.string.am_onelock_password_login));
    privacyToggle = (ToggleButton) findViewById(R.id.tgl_privacy);
    privacyToggle.setVisibility(View.VISIBLE);


    // Builds the agreement line: grey lead text, then two clickable segments joined by "、". The
    // first asks the presenter for the service agreement, the second for the privacy policy.
    String tips1 = context.getString(R.string.am_onelock_login_sub_tip);
    String tips2 = context.getString(R.string.am_onelock_login_sub_tip2);
    String tips3 = context.getString(R.string.am_onelock_login_sub_tip3);
    SpannableTextBuilder tipsBuilder = new SpannableTextBuilder();
    tipsBuilder.setUnderline(false);
    tipsBuilder.append(tips1, 14, getResources().getColor(R.color.color_9EA8B7));
    tipsBuilder.appendClickable(tips2, 14, getResources().getColor(R.color.color_5E6775), new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        presenter.loadServiceAgreement();
      }
    });
    tipsBuilder.append("、", 14, getResources().getColor(R.color.color_5E6775));
    tipsBuilder.appendClickable(tips3, 14, getResources().getColor(R.color.color_5E6775), new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        presenter.loadPrivacyPolicy();
      }
    });
    tipsBuilder.setHighlightColor(getResources().getColor(
        R.color.app_bg_color));
    tipsBuilder.into(loginTipsView);


    // Builds the register prompt: plain lead text, then a clickable part that opens
    // RegisterActivity through navigateToRegister.
    String tip4 = getString(R.string.am_onelock_not_register_sub_tip1);
    String tip5 = getString(R.string.am_onelock_not_register_sub_tip2);
    SpannableTextBuilder registerBuilder = new SpannableTextBuilder();
    registerBuilder.setUnderline(false);
    registerBuilder.append(tip4, 16, getResources().getColor(R.color.color_5E6775));
    registerBuilder.appendClickable(tip5, 16, getResources().getColor(R.color.color_2673E4), new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        PwdLoginActivity.navigateToRegister(PwdLoginActivity.this);
      }
    });
    registerBuilder.setHighlightColor(getResources().getColor(
        R.color.app_bg_color));
    registerBuilder.into(rightView);

    rightView.setBackgroundResource(R.color.color_F6F8FA);

  }

  @Override public void initSystemBarColor() {
    SystemBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_F6F8FA), true, true);
  }

  public void initPresenter() {
    presenter = new LoginPresenter(context, this);
  }

  /**
   * Reads the optional username, countryCode and countryName extras and logs them.
   */
  public void fillFromIntent(Context context) {
    Intent intent = getIntent();
    String username = intent.getStringExtra("username");
    String countryCode = intent.getStringExtra("countryCode");
    String countryName = intent.getStringExtra("countryName");
    L.i("LoginActivity", "username: " + username + "  countryCode: " + countryCode + "  countryName: " + countryName);
    if (!TextUtils.isEmpty(username)) {
      // setText fires usernameWatcher, so the clear icon and login button state update as if the
      // user had typed. The cursor is then put after the last character.
      usernameInput.setText(username);
      usernameInput.requestFocus();
      usernameInput.setSelection(username.length());
    }

    // The country is applied only when both code and name are present. showCountry is reused with
    // an empty flag url and false, which only updates the country text, the stored fields and the
    // hint.
    if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
      presenter.countryName = countryName;
      presenter.countryCode = countryCode;
      showCountry(countryName, countryCode, "", false);
    }
  }

  @Override
  public boolean needLogin() {
    return false;
  }

  /**
   * The keyboard's Go action only hides the keyboard and consumes the event. It does not start a
   * login. Any other action returns false, so default handling runs.
   */
  public TextView.OnEditorActionListener editorActionListener =
      new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

          if (actionId == EditorInfo.IME_ACTION_GO) {
            KeyboardUtils.hideKeyboard((Activity) context);
            return true;
          }

          return false;
        }
      };

  /**
   * Recomputes everything on each edit: it clears the error line, shows the clear icon for
   * non-empty text, and recomputes the button state.
   */
  public TextWatcher usernameWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      clearErrorMessage();
      if (!TextUtils.isEmpty(s)) {
        setUsernameClearVisibility(View.VISIBLE);
      } else {
        setUsernameClearVisibility(View.GONE);
      }

      if (isInputValid() && !TextUtils.isEmpty(getPassword())) {
        loginButton.setEnabled(true);
      } else {
        loginButton.setEnabled(false);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  /**
   * Non-empty text shows the clear icon and the show/hide toggle. Typing the field empty does not
   * hide them; only the password clear click does.
   */
  public TextWatcher passwordWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      clearErrorMessage();
      if (!TextUtils.isEmpty(s)) {
        setPasswordClearVisibility(View.VISIBLE);
        setPasswordHideVisibility(View.VISIBLE);
      }
      // getPassword trims, so a password of only spaces counts as empty and keeps the button
      // disabled.
      if (isInputValid() && !TextUtils.isEmpty(getPassword())) {
        loginButton.setEnabled(true);
      } else {
        loginButton.setEnabled(false);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  /**
   * Checked shows the password as plain text, unchecked masks it. Other toggles, including the
   * privacy one, are only tracked.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    ViewTrackerAgent.onCheckedChanged(buttonView, isChecked);
    if (buttonView.getId() == R.id.tgl_password_hide) {
      if (isChecked) {
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      passwordInput.requestFocus();
      // The cursor goes to the trimmed length, which is never past the end. With "ab  " (length 4)
      // it lands at index 2.
      passwordInput.setSelection(getPassword().length());
    }
  }

  /**
   * Every click is reported to the tracker first, then dispatched on the view id.
   */
  @Override
  public void onClick(View v) {
    ViewTrackerAgent.onClick(v);
    int id = v.getId();
    if (id == R.id.rl_country_code) {
      presenter.openCountryList();
    } else if (id == R.id.img_username_clear) {
      clearErrorMessage();
      usernameInput.setText("");
      setUsernameClearVisibility(View.GONE);
      loginButton.setEnabled(false);
    } else if (id == R.id.img_password_clear) {
      clearErrorMessage();
      passwordInput.setText("");
      setPasswordClearVisibility(View.GONE);
      passwordHideToggle.setVisibility(View.GONE);
      loginButton.setEnabled(false);
    } else if (id == R.id.btn_login) {
      KeyboardUtils.hideKeyboard((Activity) context);
      clearErrorMessage();
      // No login request is sent unless the privacy toggle is checked. Otherwise a toast appears
      // and the click stops here.
      if (!privacyToggle.isChecked()) {
        ToastUtils.showToast(this, R.string.am_agree_privacy_first);
        return;
      }
      String username = getUsername();
      if ("86".equals(countryCode)) {
        if (PhoneUtils.isPhoneNumber(username)) {
          presenter.loginByType(username, getPassword(), 0);
        } else {
          presenter.loginByType(username, getPassword(), 1);
        }
      } else {
        if (ValidatorUtil.isEmail(username)) {
          presenter.loginByType(username, getPassword(), 1);
        } else {
          ToastUtils.showToast(this,R.string.ty_lock_email_address_error);
        }
      }
    } else if (id == R.id.tv_forget_password) {
      // Packs the current username and country for the account-input screen with mode 3, and sets
      // LoginState.mode to 1 before the presenter opens it.
      Map<String, Object> params = new HashMap<>();
      params.put("title", context.getString(R.string.ty_login_forget_keyword));
      params.put("username", getUsername());
      params.put("mode", 3);
      params.put("countryName", countryName);
      params.put("countryCode", countryCode);
      LoginState.mode = 1;
      presenter.openAccountInput(params);
    } else if (id == R.id.tv_sms_login) {
      // The SMS login link just leaves this screen through the normal back handling.
      onBackPressed();
    }
  }

  /**
   * Static entry used by the register link's anonymous listener, which holds no direct reference
   * to the method.
   */
  public static void navigateToRegister(PwdLoginActivity context) {
    context.startRegisterActivity();
  }

  /**
   * Opens RegisterActivity through ActivityNavigator with arguments 0 and false.
   */
  public final void startRegisterActivity() {
    Intent intent = new Intent(this, RegisterActivity.class);
    ActivityNavigator.startActivityWithTransition(this, intent, 0, false);
  }

  /**
   * Runs the base class loading behaviour and also shows the shared loading dialog. hideLoading
   * undoes both.
   */
  @Override
  public void showLoading() {
    super.showLoading();
    LoadingDialogUtils.showLoading(context);
  }

  @Override
  public void hideLoading() {
    super.hideLoading();
    LoadingDialogUtils.dismissLoading();
  }

  /**
   * Request code 11 with RESULT_OK runs SdkInitializer.initialize. Any other request code,
   * whatever its result, goes to the presenter's country handling.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 11) {
      if (resultCode == Activity.RESULT_OK) {
        SdkInitializer.initialize(context);
      }
    } else {
      presenter.onCountryResult(requestCode, resultCode, data);
    }
  }

  /**
   * Only code 16 is handled; other codes are ignored. It shows the server's error text and shakes
   * the field it points to.
   */
  @Override
  public void onResult(int code, Result result) {
    switch (code) {
      case 16:
        errorMsgView.setText(result.error);
        String errorId = result.getErrorCode();
        // The two illegal-account error codes shake the username field. Every other error shakes
        // the password field.
        if ("USER_MOBILE_ILLEGAL".equals(errorId) || "USER_EMAIL_ILLEGAL".equals(errorId)) {
          EditTextUtils.shake(usernameInput);
        } else {
          EditTextUtils.shake(passwordInput);
        }
        break;
    }
  }

  @Override
  public void showCountry(String countryName, String countryCode, String flagUrl, boolean initial) {
    // Displays the name followed by "+" and the code, for example "X +86". It also stores both
    // values for later clicks.
    countryInfoView.setText(countryName + " " + "+" + countryCode);
    this.countryCode = countryCode;

    this.countryName = countryName;
    // Code 86 shows the phone-or-email hint; every other code shows the email-only hint, matching
    // the login branch in onClick.
    if ("86".equals(this.countryCode)) {
      usernameInput.setHint(R.string.ty_phone_email);
    } else {
      usernameInput.setHint(R.string.login_email);
    }
  }

  @Override
  public void showLoggingIn() {
    // The button stays in its loading state; only showLoginError clears it.
    loginButton.setLoading(true);
  }

  @Override
  public void showLoginError() {
    // Clears the loading state that showLoggingIn set on the button.
    loginButton.setLoading(false);
  }

  /**
   * The hasFocus flag is not read, so gaining and losing focus do the same thing. An event on
   * either field hides the other field's clear icon and shows its own if it holds text.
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

  public void setUsernameClearVisibility(int visibility) {
    usernameClearView.setVisibility(visibility);
  }

  public void setPasswordClearVisibility(int visibility) {
    passwordClearView.setVisibility(visibility);
  }

  public void setPasswordHideVisibility(int visibility) {
    passwordHideToggle.setVisibility(visibility);
  }

  /**
   * Accepts text that ValidatorUtil treats as an email or PhoneUtils treats as a phone number. It
   * is shared by both watchers.
   */
  public boolean isInputValid() {
    return ValidatorUtil.isEmail(getUsername()) ||PhoneUtils.isPhoneNumber(
        getUsername());
  }

  /**
   * Called on every edit and click, so a server error stays visible only until the next input.
   */
  public void clearErrorMessage() {
    errorMsgView.setText("");
  }

  /**
   * Returns trimmed text, or an empty string if the view is not yet bound. Callers can use the
   * result without a null check.
   */
  public String getUsername() {
    if (usernameInput != null) {
      return usernameInput.getText().toString().trim();
    }
    return "";
  }

  public String getPassword() {
    if (passwordInput != null) {
      return passwordInput.getText().toString().trim();
    }
    return "";
  }

  /**
   * Forwards teardown so the presenter can release what it holds for this view.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    presenter.onDestroy();
  }
}
