/*
 * Drives a login screen: it shows the current country on construction, lets the user pick another
 * through a result-returning activity, and sends phone or email logins through the user service
 * got from the plugin manager. Login callbacks only post messages to mHandler, and handleMessage
 * does the view work: on success it caches the country, reports to the view and calls
 * SdkInitializer.initialize; on failure it shows the error. The presenter registers on the event
 * bus in the constructor and unregisters in onDestroy, and a login-close event finishes the
 * activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.onelock.login.activity.AccountInputActivity;
import com.tuya.onelock.login.event.LoginCloseEvent;
import com.tuya.onelock.login.view.ILoginView;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.sdk.api.ITuyaUser;

import java.io.Serializable;
import java.util.Map;

public class LoginPresenter extends BasePresenter implements LoginCloseEvent {

    /**
     * Request code used by openCountryList and checked in onCountryResult; both must use the same
     * value.
     */
    private static final int REQUEST_CODE_SELECT_COUNTRY = 1;

    /**
     * The only message codes handleMessage acts on; any other code goes straight to the base
     * handler.
     */
    private static final int MSG_LOGIN_SUCCESS = 15;
    private static final int MSG_LOGIN_FAIL = 16;

    /**
     * Accepted values of the type argument of loginByType; any other value sends no request.
     */
    private static final int LOGIN_TYPE_PHONE = 0;
    private static final int LOGIN_TYPE_EMAIL = 1;

    /**
     * current country name
     */
    public String countryName;

    /**
     * current country code
     */
    public String countryCode;
    /**
     * flag url
     */
    public String flagUrl;
    public Activity activity;
    public ILoginView loginView;
    /**
     * Null when the plugin manager returns no ITuyaUserPlugin, and then every login and agreement
     * loader returns without doing anything.
     */
    public ITuyaUser user;

    public LoginPresenter(Context context, ILoginView iLoginView) {

        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        loginView = iLoginView;

        // Runs after loginView is assigned because initCountry calls loginView.showCountry.
        initCountry();

        // Must be matched by the unregister in onDestroy, or this presenter keeps receiving close
        // events.
        TuyaSmartSdk.getEventBus().register(this);

        ITuyaUserPlugin instance = PluginManager.service(ITuyaUserPlugin.class);
        if (instance != null) {
            user = instance.getUserInstance();
        }
    }

    public void loadPrivacyPolicy() {
        if (user == null)
            return;

        // Loading is shown before the async call, and each callback hides it again, on error as
        // well as on success.
        loginView.showLoading();
        user.getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onError(String code, String error) {
                loginView.hideLoading();
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess(CommonConfigBean bean) {
                loginView.hideLoading();
                showAgreement(bean.getPrivacy(), activity.getString(R.string.privacy));
            }
        });
    }

    public void loadServiceAgreement() {
        if (user == null)
            return;

        loginView.showLoading();
        user.getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onError(String code, String error) {
                loginView.hideLoading();
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess(CommonConfigBean bean) {
                loginView.hideLoading();
                showAgreement(bean.getService_url(), activity.getString(R.string.service_agreement));
            }
        });
    }

    public final void initCountry() {
        CountryData countryData = CountryUtils.a(activity);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        flagUrl = countryData.getCountryFlagUrl();
        // The last argument true marks this as the initial display; onCountryResult passes false
        // for a user choice.
        loginView.showCountry(countryName, countryCode, flagUrl, true);
    }

    public final void saveCountryCache() {
        // Called only after a successful login, so a country chosen without logging in is not
        // stored.
        PreferencesUtil.set("countryName", countryName);
        PreferencesUtil.set("phoneCode", countryCode);
    }

    public void openCountryList() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        // The chosen country comes back through onCountryResult with different extra keys.
        intent.putExtra("countryCode", countryCode);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                // The country is cached before the view is told of the result.
                saveCountryCache();
                loginView.onResult(msg.what, null);

                SdkInitializer.initialize(activity);
                break;

            case MSG_LOGIN_FAIL:
                loginView.showLoginError();
                // msg.obj is cast to Result, so a MSG_LOGIN_FAIL message must carry a Result or
                // null, or this throws ClassCastException.
                loginView.onResult(msg.what, (Result) msg.obj);
                break;
        }
        // Both cases then fall through to the base handler, so its handling still runs.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(LoginCloseInfo loginCloseEvent) {
        // Any LoginCloseInfo event finishes the hosting activity.
        activity.finish();
    }

    public void onCountryResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_COUNTRY) {
            // Other request codes and cancelled results leave the current country unchanged.
            if (resultCode == Activity.RESULT_OK) {
                // 选择国家之后，获取选中的国家名称以及国家的 code 的返回结果
                countryName = data.getStringExtra("COUNTRY_NAME");
                // A missing extra sets the matching field to null, which showCountry then
                // receives.
                countryCode = data.getStringExtra("PHONE_CODE");
                flagUrl = data.getStringExtra("flag_url");

                loginView.showCountry(countryName, countryCode, flagUrl, false);
            }
        }
    }

    /**
     * 跳转到输入账号的界面
     */
    public void openAccountInput(Map map) {
        Intent intent = new Intent(activity, AccountInputActivity.class);
        // The map is sent as a Serializable extra, so a map that is not Serializable throws
        // ClassCastException here.
        intent.putExtra("obj", (Serializable) map);
        ActivityNavigator.startActivityWithTransition(activity, intent, 0, false);
    }

    public void loginByPhonePassword(String countryCode, String username, String pwd) {
        if (user == null)
            return;

        // The callbacks do not touch the view; they post to mHandler so handleMessage makes the
        // updates.
        user.loginWithPhone(countryCode, username, pwd, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                Message message = MessageFactory.obtain(MSG_LOGIN_FAIL, code, error);
                mHandler.sendMessage(message);
            }
        });
    }

    public void loginByType(String account, String pwd, int type) {
        // Only when GlobalConfig.isDebug is set are the account and password written to
        // preferences under cache_username and cache_password.
        if (GlobalConfig.isDebug) {
            PreferencesUtil.set("cache_username", account);
            PreferencesUtil.set("cache_password", pwd);
        }

        // Both branches use the presenter's countryCode field, which reflects the last country
        // shown.
        if (type == LOGIN_TYPE_PHONE) {
            loginView.showLoggingIn();
            loginByPhonePassword(countryCode, account, pwd);
        } else if (type == LOGIN_TYPE_EMAIL) {
            loginView.showLoggingIn();
            loginByEmail(countryCode, account, pwd);
        }
    }

    @SuppressLint("TuyaEncryptAlgorithmUseage")
    public final void loginByEmail(String countryCode, String username, String pwd) {
        MD5Util.md5AsBase64(pwd);
        if (user == null)
            return;

        user.loginWithEmail(countryCode, username, pwd, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                Message message = MessageFactory.obtain(MSG_LOGIN_FAIL, code, error);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * The route is built for the URL with a bundle carrying the title and Login set to false.
     */
    public void showAgreement(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        RouteManager.open(RouteManager.build(activity, url, bundle));
    }
}
