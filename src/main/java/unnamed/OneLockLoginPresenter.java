/*
 * Drives the code-login screen through IOneLockLoginView: the constructor shows the current
 * country and registers on the SDK event bus. requestLoginCode checks the account, asks the SDK to
 * send a code, and only on success starts VerificationCodeInputActivity with a parameter map under
 * "obj". The agreement links come from the SDK's common config and open through RouteManager. A
 * login-close event finishes the hosting screen, so the context given must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.onelock.login.activity.VerificationCodeInputActivity;
import com.tuya.onelock.login.event.LoginCloseEvent;
import com.tuya.onelock.login.view.IOneLockLoginView;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;


/**
 * Presenter of the code-login screen: the country in use, and the log-in code that opens the
 * code-input screen (mode 2).
 */
public class OneLockLoginPresenter implements LoginCloseEvent {
    private final Context context;
    private final IOneLockLoginView view;

    public OneLockLoginPresenter(Context context, IOneLockLoginView view) {
        this.context = context;
        this.view = view;
        initCountry();
        TuyaSmartSdk.getEventBus().register(this);
    }

    /** The country in use, as the country list keeps it. */
    public final void initCountry() {
        CountryData countryData = CountryUtils.a(context);
        view.showCountry(countryData.getCountryName(), countryData.getCountryCode(), countryData.getCountryFlagUrl(), true);
    }

    /** Sends a log-in code to the account, then opens the code-input screen for it. */
    public void requestLoginCode(final String countryCode, final String username) {
        // An empty account stops here with an error and no network call.
        if (TextUtils.isEmpty(username)) {
            view.showAccountError(context.getString(R.string.login_email), true);
            return;
        }
        // On failure the SDK's message is shown as the account error; the code screen opens only
        // after a successful send.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(username, "", countryCode, 2,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        view.showAccountError(error, true);
                    }

                    @Override
                    public void onSuccess() {
                        openCodeInput(countryCode, username);
                    }
                });
    }

    /** The code-input screen in log-in mode (2) for the account. */
    private void openCodeInput(String countryCode, String username) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("countryCode", countryCode);
        // An account that is not an email is treated as a phone number.
        params.put("isPhoneType", !ValidatorUtil.isEmail(username));
        params.put("username", username);
        params.put("title", context.getString(R.string.ty_input_validate_code));
        params.put("mode", 2);
        params.put("isVerifyCodeLogin", true);
        Intent intent = new Intent(context, VerificationCodeInputActivity.class);
        // The whole map goes as one Serializable extra under "obj".
        intent.putExtra("obj", params);
        context.startActivity(intent);
    }

    /**
     * countryCode is not used; the links come from the common config alone.
     */
    public void showUserAgreement(String countryCode) {
        showAgreement(false);
    }

    public void showPrivacyPolicy(String countryCode) {
        showAgreement(true);
    }

    /** Opens the privacy policy or the user agreement of the common config. */
    private void showAgreement(final boolean privacy) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(context, error);
            }

            @Override
            public void onSuccess(CommonConfigBean bean) {
                Bundle bundle = new Bundle();
                // Title and link are picked by the same flag, so each page gets its own heading.
                bundle.putString("Title", context.getString(privacy ? R.string.privacy : R.string.service_agreement));
                bundle.putBoolean("Login", false);
                RouteManager.open(RouteManager.build(context, privacy ? bean.getPrivacy() : bean.getService_url(), bundle));
            }
        });
    }

    /**
     * Must be called when the screen ends; otherwise the bus keeps a reference to this presenter
     * and its context.
     */
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(LoginCloseInfo loginCloseInfo) {
        ((Activity) context).finish();
    }
}
