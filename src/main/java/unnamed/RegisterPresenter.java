/*
 * Presenter for the registration screen. It fetches the privacy text and service URL, shows the
 * current or picked country, and sends a register verification code whose outcome returns as
 * handler message 12 or 13 and is passed to the view in handleMessage. The constructor registers
 * the presenter on the SDK event bus and onDestroy unregisters it, so a login close event finishes
 * the activity only in between. Network calls are skipped when no ITuyaUserPlugin service was
 * found.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.onelock.login.activity.PwdLoginActivity;
import com.tuya.onelock.login.event.LoginCloseEvent;
import com.tuya.onelock.login.view.IRegisterView;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class RegisterPresenter extends BasePresenter implements LoginCloseEvent {
    public IRegisterView view;
    /**
     * Stays null when the plugin service is missing, and each method that needs it then returns
     * without calling the view.
     */
    public ITuyaUser user;
    public Activity activity;

    public RegisterPresenter(Activity activity, IRegisterView view) {
        this.activity = activity;
        this.view = view;
        TuyaSmartSdk.getEventBus().register(this);

        ITuyaUserPlugin iTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin.class);
        if (null != iTuyaUserPlugin) {
            this.user = iTuyaUserPlugin.getUserInstance();
        }
    }


    /**
     * Results go to showAgreement tagged 1. The service agreement uses tag 2, so the view tells
     * them apart by the last argument.
     */
    public void loadNetPrivacy() {

        if (user == null) return;
        user.getCommonServices(new ICommonConfigCallback() {

            @Override
            public void onError(String errCode, String errMsg) {
                L.e("Guide", "get netprivate error");
                view.showAgreement(false, errCode, errMsg, null, 1);
            }

            @Override
            public void onSuccess(CommonConfigBean bean) {

                String privacyContent = bean.getPrivacy();
                // The privacy text is stored on every success, while the FAQ is written only when
                // it differs from the stored one; TextUtils.equals treats two nulls as equal.
                PreferencesUtil.set("common_config_privacy", privacyContent);

                String localFaq = PreferencesUtil.getString("common_config_faq");
                String faq = bean.getFaq();
                if (!TextUtils.equals(localFaq, faq)) {
                    PreferencesUtil.set("common_config_faq", faq);
                }

                // Tag 1 marks the privacy result; on error the view gets the error code and
                // message with null content.
                view.showAgreement(true, null, null, privacyContent, 1);
            }
        });
    }

    public void loadServiceAgreement() {
        if (user == null) return;
        user.getCommonServices(new ICommonConfigCallback() {

            @Override
            public void onError(String errCode, String errMsg) {
                view.showAgreement(false, errCode, errMsg, null, 2);
                L.e("RegisterPresenter", "getServiceAgreement onFailure:" + errMsg);
            }

            @Override
            public void onSuccess(CommonConfigBean bean) {
                String serviceUrl = bean.getService_url();
                // Here the content is a service URL rather than text, and it is not stored.
                view.showAgreement(true, null, null, serviceUrl, 2);
            }
        });
    }

    /**
     * The dialog's confirm path calls this and then finishes the current activity.
     */
    public void gotoPwdLogin() {
        Intent intent = new Intent(activity, PwdLoginActivity.class);
        ActivityNavigator.startActivityWithTransition(activity, intent, 0, false);
    }

    //初始化，加载当前国家信息
    public void loadCountryInfo() {
        CountryData countryData = CountryUtils.a(activity);
        String countryName = countryData.getCountryName();
        String countryCode = countryData.getCountryCode();
        String flagUrl = countryData.getCountryFlagUrl();
        // true marks this as the initial load; a country picked from the list passes false.
        view.showCountry(countryName, countryCode, flagUrl, true);
        L.i("RegisterPresenter", countryCode);
    }

    //打开国家列表
    public void openCountryList() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        // Request code 1 is the one handleActivityResult checks for, so the two must stay the
        // same.
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 12 is a sent code and 13 a failure; either way the message then goes on to
        // super.handleMessage.
        switch (msg.what) {
            case 12:
                L.i("RegisterPresenter", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                view.onResult(msg.what, (Result) msg.obj);
                break;
            case 13:
                L.i("RegisterPresenter", "MSG_SEND_VALIDATE_CODE_ERROR");
                // For errorCode IS_EXISTS the view is not given the result; instead a dialog
                // offers login, whose confirm opens password login and finishes this screen, while
                // cancel calls onRegisterStart. Other errors reach the view like a success does.
                if (((Result) msg.obj).errorCode.equals("IS_EXISTS")) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", activity.getString(R.string.login_error_gotologin), activity.getString(R.string.login), activity.getString(R.string.cancel), true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object object) {
                            view.onRegisterStart();
                            return true;
                        }

                        @Override
                        public boolean onConfirm(Object object) {
                            gotoPwdLogin();
                            activity.finish();
                            return true;
                        }
                    });
                } else {
                    view.onResult(msg.what, (Result) msg.obj);
                }

                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(LoginCloseInfo eventModel) {
        // Any LoginCloseInfo event finishes this presenter's activity.
        this.activity.finish();
    }

    // 处理国家列表返回的数据
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("RegisterPresenter", "onActivityResult " + requestCode + "   " + resultCode);
        // Other request codes or a cancelled result are ignored; an extra missing from the
        // returned intent reaches the view as null.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //获取得到国家名称和国家对应的代号
            String mCountryName = data.getStringExtra("COUNTRY_NAME");
            String mCountryCode = data.getStringExtra("PHONE_CODE");
            //国旗的Url
            String flagurl = data.getStringExtra("flag_url");
            view.showCountry(mCountryName, mCountryCode, flagurl, false);
        }
    }

    //发送验证码
    public void sendVerifyCode(String countryCode, String userName) {
        if (user == null) return;
        // The callbacks only post messages to mHandler, so view updates happen in handleMessage
        // rather than inside the callback.
        user.sendVerifyCodeWithUserName(userName, "", countryCode, VerifyCodeType.REGISTER.getType(), new IResultCallback() {
            @Override
            public void onSuccess() {
                Message sendMsg = MessageFactory.obtain(12);
                mHandler.sendMessage(sendMsg);
            }

            @Override
            public void onError(String code, String error) {
                // The error code and message travel in message 13, and handleMessage reads them
                // back as a Result.
                Message sendMsg = MessageFactory.obtain(13, code, error);
                mHandler.sendMessage(sendMsg);
            }
        });


    }

}
