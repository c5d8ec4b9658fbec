package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.onelock.login.view.IOneLockLoginView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.TimeZone;

/**
 * Presenter of the code-login screen: the country in use, and the log-in code that opens the
 * code-input screen (mode 2).
 */
public class OneLockLoginPresenter {
    private final Context context;
    private final IOneLockLoginView view;

    public OneLockLoginPresenter(Context context, IOneLockLoginView view) {
        this.context = context;
        this.view = view;
        initCountry();
    }

    /** The phone code of the device's time zone, as the country list's default. */
    public final void initCountry() {
        String id = TimeZone.getDefault().getID();
        if (TextUtils.equals(id, "Asia/Shanghai")) {
            view.onLogin(context.getString(R.string.china), "86", "", false);
        } else {
            view.onLogin(context.getString(R.string.united_states), "1", "", false);
        }
    }

    /** Sends a log-in code to the account, then opens the code-input screen for it. */
    public void requestLoginCode(final String countryCode, final String username) {
        if (TextUtils.isEmpty(username)) {
            view.onOneLockLogin(context.getString(R.string.login_email), true);
            return;
        }
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(username, "", countryCode, 2,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        view.onOneLockLogin(error, true);
                    }

                    @Override
                    public void onSuccess() {
                        openCodeInput(countryCode, username);
                    }
                });
    }

    private void openCodeInput(String countryCode, String username) {
    }

    public void showUserAgreement(String countryCode) {
    }

    public void showPrivacyPolicy(String countryCode) {
    }

    public void onDestroy() {
    }
}
