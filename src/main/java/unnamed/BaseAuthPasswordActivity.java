/*
 * Reads the persons, mode, lock and check-in from the intent, then grants modes to the persons
 * through the gateway. A subclass collects the credential values and calls addAuthPasswords, or
 * updatePwdParams when existing grants must first be removed. Both end in onAuthPasswordsAdded,
 * which posts a PasswordUpdateEvent and returns the granted results and pwdType to the caller as
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthTypeResultBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The credential step of one opening mode (pwdType) for the persons of a check-in. Opened from the
 * opening-mode list, the values go back to it as the result; opened with fromType 666 (changing
 * the modes of a checked-in tenant), the values are granted at once.
 */
public abstract class BaseAuthPasswordActivity extends BaseActivity {
    protected ArrayList<AmPersonBean> persons = new ArrayList<>();
    protected List<String> personIds = new ArrayList<>();
    protected int pwdType;
    protected int fromType;
    protected String homeId;
    protected String deviceId;
    /** The check-in the persons belong to. */
    protected String spaceId;
    /** The app modes (6 dynamic password, 9 phone opens) the lock offers, and those chosen. */
    protected List<Integer> initialAppTypes;
    protected ArrayList<Integer> selectedAppTypes = new ArrayList<>();
    /** The modes already granted (for a change of the app modes). */
    protected List<AuthTypeResultBean> authResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<AmPersonBean> list = intent.getParcelableArrayListExtra("merchant_persons");
        // Without the persons extra the list stays empty, so personIds is empty too.
        if (list != null) {
            persons = list;
        }
        for (AmPersonBean person : persons) {
            // personIds keeps the persons' order, one id per person.
            personIds.add(person.getPersonId());
        }
        // Missing mode or origin extras become 0; missing app types or granted results leave those
        // fields null.
        pwdType = intent.getIntExtra("merchant_pwdType", 0);
        fromType = intent.getIntExtra("merchant_from_type", 0);
        homeId = intent.getStringExtra("merchant_home_id");
        deviceId = intent.getStringExtra("merchant_device_id");
        spaceId = intent.getStringExtra("merchant_auth_id");
        initialAppTypes = intent.getIntegerArrayListExtra("merchant_pwd_app_types");
        authResults = intent.getParcelableArrayListExtra("merchant_auth_pwd_ids");
    }

    /** Grants this screen's mode (or the chosen app modes) to the persons with their values. */
    protected void addAuthPasswords(String authId, List<PwdParamBean> params) {
        // Chosen app modes replace this screen's own mode: choosing 6 and 9 grants both, while
        // choosing none grants just pwdType.
        List<Integer> types = selectedAppTypes.isEmpty() ? Collections.singletonList(pwdType) : selectedAppTypes;
        LoadingDialogUtils.showLoading(this);
        GatewayRepository.getInstance().createAuthTypes(authId, types, "", params, null,
                new ITuyaResultCallback<ArrayList<AuthTypeResultBean>>() {
                    @Override
                    public void onSuccess(ArrayList<AuthTypeResultBean> result) {
                        LoadingDialogUtils.dismissLoading();
                        onAuthPasswordsAdded(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LoadingDialogUtils.dismissLoading();
                        // A failure keeps the screen open with the server's message and returns
                        // nothing to the caller.
                        ToastUtils.showToast(BaseAuthPasswordActivity.this, errorMessage);
                    }
                });
    }

    /** Takes the granted modes deletePwdIds away, then grants the chosen ones, if any. */
    protected void updatePwdParams(final String authId, final List<PwdParamBean> params, final List<String> deletePwdIds) {
        // With nothing to remove and no app mode chosen, the screen finishes at once with an empty
        // result.
        if (deletePwdIds.isEmpty() && selectedAppTypes.isEmpty()) {
            onAuthPasswordsAdded(new ArrayList<AuthTypeResultBean>());
            return;
        }
        if (deletePwdIds.isEmpty()) {
            addAuthPasswords(authId, params);
            return;
        }
        // Removals run one at a time: for ["a", "b"] it removes "a", calls itself with ["b"], then
        // with [] goes on to granting.
        GatewayRepository.getInstance().removeAuthItem("", deletePwdIds.get(0), new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                updatePwdParams(authId, params, deletePwdIds.subList(1, deletePwdIds.size()));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed removal stops the chain; earlier removals stay done and nothing is
                // granted.
                ToastUtils.showToast(BaseAuthPasswordActivity.this, errorMessage);
            }
        });
    }

    /** The modes were granted: tells the listeners and returns to the caller. */
    public void onAuthPasswordsAdded(ArrayList<AuthTypeResultBean> authTypeResultBeans) {
        // Listeners hear of the change even when the result list is empty.
        TuyaSdk.getEventBus().post(new PasswordUpdateEvent());
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("merchant_auth_pwd_ids", authTypeResultBeans);
        intent.putExtra("merchant_pwdType", pwdType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
