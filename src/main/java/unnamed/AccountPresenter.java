/*
 * Drives the account-entry screen through IAccountInputView. It opens the country list for a
 * result, hands the chosen country back to the view, and asks TuyaHomeSdk to send a verification
 * code to the account. Both outcomes of the code request stop the submit loading first. Success
 * then opens the code input, and failure passes on the SDK's code and message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.onelock.login.view.IAccountInputView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Presenter of the account step: the country, and the code sent to the account before the code
 * input opens. A failure is reported as 13.
 */
public class AccountPresenter {
    private static final int REQUEST_CODE_SELECT_COUNTRY = 1;
    private final Activity activity;
    private final IAccountInputView view;

    public AccountPresenter(Activity activity, IAccountInputView view, String countryCode, String countryName) {
        this.activity = activity;
        this.view = view;
    }

    public void selectCountry() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        // The view's current country code goes along under the key "countryCode".
        intent.putExtra("countryCode", view.getCountryCode());
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_COUNTRY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match, so a cancelled pick leaves the shown
        // country unchanged.
        if (requestCode == REQUEST_CODE_SELECT_COUNTRY && resultCode == Activity.RESULT_OK) {
            // The name, phone code and flag url are read from the result extras. The last argument
            // is always false.
            view.showCountry(data.getStringExtra("COUNTRY_NAME"), data.getStringExtra("PHONE_CODE"),
                    data.getStringExtra("flag_url"), false);
        }
    }

    /** Sends the code of mode (1 register, 3 reset the password) to the account. */
    public void requestValidateCode(String countryCode, String username, int mode) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(username, "", countryCode, mode, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Loading is stopped before the outcome is shown, on both paths.
                view.setSubmitLoading(false);
                view.onResult(13, new Result(code, error));
            }

            @Override
            public void onSuccess() {
                view.setSubmitLoading(false);
                view.openCodeInput();
            }
        });
    }

    public void onDestroy() {
    }
}
