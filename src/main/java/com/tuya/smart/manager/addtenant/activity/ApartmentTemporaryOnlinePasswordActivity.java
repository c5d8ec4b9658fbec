/*
 * Collects a temporary online password for each tenant. Every person gets a PwdParamBean with one
 * param keyed 1, which TemporaryPwdTenantAdapter fills as the user types. The minimum length is 6,
 * or 7 when the launching intent's communication type is 2. onTextEdited uses that minimum to
 * enable done. When fromType is 666, done sends the first person's password either through
 * GatewayRepository.addOnlinePassword or through addAuthPasswords, depending on that person's
 * existing auth passwords. Otherwise it rejects repeated passwords and returns the persons list to
 * the caller.
 */
package com.tuya.smart.manager.addtenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.manager.addtenant.adapter.TemporaryPwdTenantAdapter;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAuthPasswordActivity;
import androidx.core.content.ContextCompat;
import unnamed.GatewayRepository;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialogUtils;
import unnamed.PasswordUpdateEvent;
import unnamed.R;
import unnamed.ToastUtils;

public class ApartmentTemporaryOnlinePasswordActivity extends BaseAuthPasswordActivity implements View.OnClickListener, TemporaryPwdTenantAdapter.AdapterTextChangeListener {


    private RecyclerView openModeRecyclerView;
    private TemporaryPwdTenantAdapter tenantAdapter;
    private TextView saveTextView;
    /**
     * Minimum password length, shared by the adapter and onTextEdited. It is only changed in
     * onCreate, before initViews passes it on.
     */
    private int minPasswordLength = 6;
    private String authPwdId;
    private int communicationType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_mode_detail);
        if (getIntent() != null) {
            authPwdId = getIntent().getStringExtra("merchant_auth_pwd_id");
            // A missing extra yields -1, which leaves the minimum at 6.
            communicationType = getIntent().getIntExtra("merchant_device_communicationType", -1);
            if (communicationType == 2) {
                minPasswordLength = 7;
            }
        }
        // The length must be settled before initViews, because the adapter receives it as a
        // constructor argument.
        initViews();
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setDisplayRightRedSave(this);
        hideTitleBarLine();
        saveTextView = mToolBar.findViewById(R.id.tv_right_color);
        saveTextView.setTextColor(ContextCompat.getColor(this, R.color.color_2673e4));
        saveTextView.setText(R.string.action_done);
        saveTextView.setOnClickListener(this);
        saveTextView.setClickable(false);
        setTitle(getString(R.string.am_temporary_online_password));


        openModeRecyclerView = findViewById(R.id.rv_open_mode);
        openModeRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // One param keyed 1 per person at index 0, which every later read of getOnlinePwdParamBean
        // expects.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean pwdParamBean = new PwdParamBean();
            pwdParamBean.setPersonId(persons.get(i).getPersonId());
            PwdParamBean.ParamListBean paramListBean = new PwdParamBean.ParamListBean();
            paramListBean.setParamKey(1);
            List<PwdParamBean.ParamListBean> paramListBeans = new ArrayList<>();
            paramListBeans.add(paramListBean);
            pwdParamBean.setParamList(paramListBeans);
            persons.get(i).setOnlinePwdParamBean(pwdParamBean);
        }


        tenantAdapter = new TemporaryPwdTenantAdapter(this, persons, minPasswordLength);
        openModeRecyclerView.setAdapter(tenantAdapter);
        tenantAdapter.setTextChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        if (view.getId() == R.id.tv_right_color) {
            // 666: submit the passwords directly instead of returning them to the caller
            if (fromType == 666) {

                submitWithAuthCheck();


            } else {
                checkAndReturnResult();
            }
        }
    }


    private void checkAndReturnResult() {
        List<String> passwords = new ArrayList<>();
        // Stops at the first password already seen, with the repeat toast and no result. Example:
        // passwords "123456", "654321", "123456" fail on the third. Done is clickable only when
        // every password meets the minimum length, so empty values do not reach this check through
        // the button.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean pwdParamBean = persons.get(i).getOnlinePwdParamBean();
            List<PwdParamBean.ParamListBean> paramListBeans = pwdParamBean.getParamList();
            if (passwords.contains(paramListBeans.get(0).getParamValue())) {
                ToastUtils.showToast(this, R.string.am_alert_online_password_repeated);
                return;
            }
            passwords.add(paramListBeans.get(0).getParamValue());
        }

        Intent intent = new Intent();
        intent.putExtra("merchant_pwdType", pwdType);
        intent.putExtra("merchant_persons", persons);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    private void submitWithAuthCheck() {
        // Picks the path from the first person's getAuthPwd list. If any entry has pwdType 1, the
        // typed password goes to createPassword. A list with no such entry, an empty list or null
        // all go through addAuthPasswords with that person's bean. Example: entries with types 2
        // and 1 take the createPassword path.
        if (persons.get(0).getAuthPwd() != null && !persons.get(0).getAuthPwd().isEmpty()) {
            boolean isSinglePassword = false;
            for (int i = 0; i < persons.get(0).getAuthPwd().size(); i++) {
                if (persons.get(0).getAuthPwd().get(i).getPwdType() == 1) {
                    isSinglePassword = true;
                    break;
                }
            }
            if (isSinglePassword) {
                // Reads the value at index 0, the only param set up for this bean.
                String pass = persons.get(0).getOnlinePwdParamBean().getParamList().get(0).getParamValue();
                createPassword(pass);
            } else {
                List<PwdParamBean> pwdParamBeans = new ArrayList<>();
                pwdParamBeans.add(persons.get(0).getOnlinePwdParamBean());
                addAuthPasswords("", pwdParamBeans);
            }
        } else {
            List<PwdParamBean> pwdParamBeans = new ArrayList<>();
            pwdParamBeans.add(persons.get(0).getOnlinePwdParamBean());
            addAuthPasswords("", pwdParamBeans);
        }
    }


    @Override
    public void onTextEdited(Editable editable) {
        // Every person needs a non-empty password of at least minPasswordLength characters.
        // Example: with communicationType 2 the minimum is 7, so "123456" keeps done unclickable.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean pwdParamBean = persons.get(i).getOnlinePwdParamBean();
            List<PwdParamBean.ParamListBean> paramListBeans = pwdParamBean.getParamList();
            String password = paramListBeans.get(0).getParamValue();
            if ((TextUtils.isEmpty(password) || password.length() < minPasswordLength)) {
                saveTextView.setTextColor(ContextCompat.getColor(this, R.color.color_2673e4));
                saveTextView.setClickable(false);
                return;
            }
        }
        saveTextView.setTextColor(ContextCompat.getColor(this, R.color.color_2673E4));
        saveTextView.setClickable(true);
    }

    public void createPassword(String pass) {
        // The keyboard is hidden before the loading dialog is shown.
        if (KeyboardUtils.isKeyboardVisible(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
        LoadingDialogUtils.showLoading(this);
        // Uses homeId and deviceId from the base activity together with the first person's id. The
        // callback decides whether the screen closes.
        GatewayRepository.getInstance().addOnlinePassword(homeId, deviceId, pass, persons.get(0).getPersonId(),
                new ITuyaResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // On success it dismisses the loading dialog, posts the update event, sets
                        // RESULT_OK and closes, with no extras in the result.
                        LoadingDialogUtils.dismissLoading();
                        TuyaSdk.getEventBus().post(new PasswordUpdateEvent());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String s, String s1) {
                        // On error it dismisses the dialog and shows the second error string as a
                        // toast, and the screen stays open so the user can try again.
                        LoadingDialogUtils.dismissLoading();
                        ToastUtils.showToast(ApartmentTemporaryOnlinePasswordActivity.this, s1);
                    }
                });
    }


}
