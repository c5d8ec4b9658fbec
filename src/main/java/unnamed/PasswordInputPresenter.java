/*
 * Drives a password screen used for sign-up and password reset. submitPassword checks the password
 * against PASSWORD_PATTERN, then registers the account or resets the password depending on the
 * view's mode. SDK callbacks do not touch the view directly: they post numeric codes to mHandler,
 * and handleMessage turns each code into view results, dialogs, follow-up logins or finishing the
 * activity. A successful registration logs in with the same credentials, and code 20 marks a
 * finished login. The presenter registers on the SDK event bus in its constructor and unregisters
 * in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.login.event.LoginCloseEvent;
import com.tuya.onelock.login.view.IPasswordInputView;
import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.apartment.login.utils.CountryUtils;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordInputPresenter extends BasePresenter implements LoginCloseEvent {
    public Activity activity;
    public IPasswordInputView passwordView;
    /**
     * Captured once from the view at construction, so later edits in the view are not seen where
     * these fields are used, though some calls re-read the view.
     */
    public String email, countryName, account, countryCode, verifyCode;
    /**
     * Null when the user plugin service is missing; each method that calls it returns early in
     * that case.
     */
    public ITuyaUser userInstance;

    /**
     * Allows 6 to 20 characters that include at least one letter and at least one digit. The
     * lookaheads reject strings with no letter or no digit. Example: abc123 matches, while abcdef
     * and 123456 do not.
     */
    public static Pattern PASSWORD_PATTERN = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");

    public PasswordInputPresenter(Activity activity, IPasswordInputView passwordView) {
        this.activity = activity;
        this.passwordView = passwordView;
        // account and email both come from getAccount(). The login and reset paths pick one of them
        // by account type.
        countryCode = passwordView.getCountryCode();
        account = passwordView.getAccount();
        email = passwordView.getAccount();
        verifyCode = passwordView.getVerificationCode();
        countryName = CountryUtils.getCountryName(countryCode);
        TuyaSmartSdk.getEventBus().register(this);
        ITuyaUserPlugin plugin = PluginManager.service(ITuyaUserPlugin.class);
        if (plugin != null) {
            userInstance = plugin.getUserInstance();
        }
    }

    /**
     * An invalid password shows the rule dialog and stops. Mode 1 registers and mode 3 resets,
     * each with the loading state turned on; handleMessage turns it off when a result arrives.
     * Other modes do nothing.
     */
    public void submitPassword() {
        String password = passwordView.getPassword();
        Matcher matcher = PASSWORD_PATTERN.matcher(password);
        if (!matcher.matches()) {
            FamilyDialogUtils.showConfirmDialog(activity, null, activity.getString(R.string.modify_password_rule),
                    null);
            return;
        } else {
            L.i("PasswordInputPresenter", "" + passwordView.getMode());
            // 1: register, 3: reset password
            switch (passwordView.getMode()) {
                case 1:
                    passwordView.setSubmitLoading(true);
                    registerAccount();
                    break;
                case 3:
                    passwordView.setSubmitLoading(true);
                    resetPassword();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the current home id under default_home when it arrives; an error is logged and shown
     * in the view. The login started right after it in login() does not wait for it.
     */
    public final void loadDefaultHome() {
        OneLockManagers.getHomeInfo().getCurrentHomeId(new ICommonResultCallback<Long>() {
            @Override
            public void onSuccess(Long s) {
                PreferencesUtil.set("default_home", s);
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e("PasswordInputPresenter", "code :" + errorCode + "  msg:" + error);
                passwordView.showError(error);
            }
        });
    }

    /**
     * Returns silently on a null password or missing user instance. getAccountType() values other
     * than 0 and 1 do nothing.
     */
    public final void loginWithPassword() {

        if (passwordView.getPassword() == null) {
            return;
        }

        if (userInstance == null) {
            return;
        }
        // 0: email account, 1: phone account
        int type = passwordView.getAccountType();
        switch (type) {
            case 0:
                userInstance.loginWithEmail(countryCode, email, passwordView.getPassword(), loginCallback);
                break;
            case 1:
                userInstance.loginWithPhone(countryCode, account, passwordView.getPassword(), loginCallback);
                break;
        }
    }

    /**
     * Logs in under the phone account using the verification code captured at construction in
     * place of a password.
     */
    public final void loginWithPhoneCode() {
        if (userInstance == null) {
            return;
        }
        userInstance.loginWithPhone(countryCode, account, verifyCode, loginCallback);
    }

    /**
     * Type 1 registers by phone and 0 by email; other types start nothing. The email branch
     * re-reads the country code from the view instead of using the field.
     */
    public final void registerAccount() {
        int type = passwordView.getAccountType();
        switch (type) {
            case 1:
                registerPhone(countryCode, passwordView.getAccount(), passwordView.getPassword(), verifyCode);
                break;
            case 0:
                registerEmail(passwordView.getCountryCode(), passwordView.getAccount(), passwordView.getPassword(), verifyCode);
                break;
        }
    }

    /**
     * Type 0 resets by email and 1 by phone, using the captured verification code; the outcome
     * comes back as message 14 or 15.
     */
    public final void resetPassword() {
        if (userInstance == null) {
            return;
        }
        int type = passwordView.getAccountType();
        switch (type) {
            case 0:
                userInstance.resetEmailPassword(countryCode, email, verifyCode, passwordView.getPassword(), resetPasswordCallback);
                break;
            case 1:
                userInstance.resetPhonePassword(countryCode, account, verifyCode, passwordView.getPassword(), resetPasswordCallback);
                break;
        }
    }

    /**
     * Reset outcome: 14 on success, 15 carrying the code and error on failure.
     */
    public IResetPasswordCallback resetPasswordCallback = new IResetPasswordCallback() {
        @Override
        public void onError(String code, String error) {
            Message msg = MessageFactory.obtain(15, code, error);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(14);
        }
    };

    /**
     * Shared by loginWithPassword and loginWithPhoneCode; failures post 18.
     */
    public ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onError(String code, String error) {
            Message msg = MessageFactory.obtain(18, code, error);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(User user) {
            // Success posts message 20, which saves the country info, initializes the SDK and
            // finishes the activity.
            mHandler.sendEmptyMessage(20);
        }
    };

    /**
     * On success, the new account is logged in through login() with the same phone and password.
     * Failures post 17, which handleMessage checks for an account that already exists.
     */
    public final void registerPhone(final String countryCode, final String phone, final String password, String code) {
        if (userInstance == null) {
            return;
        }
        userInstance.registerAccountWithPhone(countryCode, phone, password, code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                login(phone, password);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.obtain(17, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    public boolean isValidPassword(String pwd) {
        Matcher matcher = PASSWORD_PATTERN.matcher(pwd);
        return matcher.matches();
    }
    
    /**
     * Same flow as registerPhone, logging in with the email and password once registration
     * succeeds.
     */
    public final void registerEmail(String countryCode, final String email, final String password, String code) {
        if (userInstance == null) {
            return;
        }
        userInstance.registerAccountWithEmail(countryCode, email, password, code, new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                login(email, password);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.obtain(17, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * In debug builds the credentials are also written to preferences. Here 0 means phone and 1
     * means email, the reverse of getAccountType(), where 0 is email.
     */
    public void loginWithAccountType(String account, String password, int loginType) {
        if (GlobalConfig.isDebug) {
            PreferencesUtil.set("cache_username", account);
            PreferencesUtil.set("cache_password", password);
        }

        // 0: phone login, 1: email login
        switch (loginType) {
            case 0:
                loginWithPhone(countryCode, account, password);
                break;
            case 1:
                loginWithEmail(countryCode, account, password);
            default:
                break;
        }
    }

    /**
     * Failures post 19, distinct from the 18 that loginCallback posts; success posts 20, as every
     * login path does.
     */
    public final void loginWithPhone(String phoneCode, String phone, String password) {
        if (userInstance == null) {
            return;
        }
        userInstance.loginWithPhone(phoneCode, phone, password, new ILoginCallback() {
            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.obtain(19, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(20);
            }
        });
    }

    public final void loginWithEmail(String phoneCode, String email, String password) {
        if (userInstance == null) {
            return;
        }
        userInstance.loginWithEmail(phoneCode, email, password, new ILoginCallback() {
            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.obtain(19, code, error);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(20);
            }
        });
    }

    /**
     * The login type comes from the account string itself: a phone number gives 0, and anything
     * else, such as an email, gives 1.
     */
    public final void login(String account, String password) {
        loadDefaultHome();
        int loginType = PhoneUtils.isPhoneNumber(account) ? 0 : 1;
        loginWithAccountType(account, password, loginType);
    }

    /**
     * Clears the loading state for every message first. Codes 18, 19 and 15 pass the Result to the
     * view, and 20 completes login. Code 14 either logs in again with the new password or confirms
     * and leads to the login screen. Code 17 offers a choice when a phone account already exists.
     * Every message then goes on to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        passwordView.setSubmitLoading(false);
        switch (msg.what) {
            case 18:
                passwordView.onResult(msg.what, (Result) msg.obj);
                break;
            case 20:
                saveCountryInfo();
                passwordView.onResult(msg.what, null);
                TuyaSmartSdk.getEventBus().post(new LoginCloseInfo());
                SdkInitializer.initialize(activity);

                if (!activity.isFinishing()) {
                    activity.finish();
                }
                break;
            case 19:
                passwordView.onResult(msg.what, (Result) msg.obj);
                break;
            case 14:
                if (1 == LoginState.mode) {
                    // The mode is reset before logging in, so the next reset success shows the
                    // confirmation dialog instead.
                    LoginState.mode = 0;
                    loginWithPassword();
                } else {
                    FamilyDialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.modify_password_success), new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            // With no login event service registered, confirming does nothing and
                            // the activity stays open.
                            AbsLoginEventService eventService = AppContextHolder.getService(AbsLoginEventService.class.getName());
                            if (eventService != null) {
                                eventService.onLogout(activity);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_password_login", true);
                                // The account and password are re-read from the view, while the
                                // country values are the ones captured at construction.
                                bundle.putString("username", passwordView.getAccount());
                                bundle.putString("password", passwordView.getPassword());
                                bundle.putString("countryCode", countryCode);
                                bundle.putString("countryName", countryName);
                                eventService.gotoLogin(activity, bundle);
                                activity.finish();
                            }
                        }
                    });
                }
                break;
            case 15:
                passwordView.onResult(msg.what, (Result) msg.obj);
                break;
            case 17:
                Result result = (Result) msg.obj;
                // Only an existing phone account gets the choice dialog: positive logs in with the
                // verification code, and negative starts a password reset. An existing email
                // account, like any other error, goes to the view.
                if ("IS_EXISTS".equals(result.getErrorCode())) {
                    if (1 == passwordView.getAccountType()) {
                        DialogUtil.a(activity, activity.getString(R.string.user_exists), activity.getString(R.string.direct_login),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ViewTrackerAgent.onClick(dialog, which);
                                        // yes按钮事件
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            loginWithPhoneCode();
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            resetPassword();
                                        }
                                    }
                                });
                    } else {
                        passwordView.onResult(msg.what, (Result) msg.obj);
                    }
                } else {
                    passwordView.onResult(msg.what, (Result) msg.obj);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Saves the country values captured at construction, not the view's current ones.
     */
    public final void saveCountryInfo() {
        PreferencesUtil.set("countryName", countryName);
        PreferencesUtil.set("phoneCode", countryCode);
    }

    /**
     * Undoes the event-bus registration made in the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    /**
     * Any LoginCloseInfo delivered to this presenter finishes its activity, without the
     * isFinishing check used for message 20.
     */
    @Override
    public void onEvent(final LoginCloseInfo event) {
        activity.finish();
    }
}
