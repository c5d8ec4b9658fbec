/*
 * Lets the user pick which of two app-based door-opening types, codes 6 and 9, to keep for a set
 * of people, and then either returns the choice or submits it. initViews shows a row for each type
 * offered in initialAppTypes, and each shown row starts checked. A row's check mark, meaning its
 * visibility, is the only selection state: tapping the row toggles it, and Done reads the marks
 * into selectedAppTypes. Done then either returns the selection as the activity result or sends it
 * through the base class. It is added outright when authResults is empty, and otherwise diffed
 * against the existing authorizations.
 */
package com.tuya.smart.manager.addtenant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.AuthTypeResultBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.R;
import androidx.core.content.ContextCompat;
import unnamed.BaseAuthPasswordActivity;

public class ApartmentTenantAppActivity extends BaseAuthPasswordActivity implements View.OnClickListener {

    private TextView tvSave;
    private ImageView ivPhoneOpensSelect, ivPasswordSelect;
    private LinearLayout llPhoneOpens, llPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_app);
        initViews();
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setDisplayRightRedSave(this);
        hideTitleBarLine();
        // tvSave is looked up inside mToolBar, so this must follow initToolbar; its id
        // tv_right_color is what onClick matches for Done.
        tvSave = mToolBar.findViewById(R.id.tv_right_color);
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.color_2673E4));
        tvSave.setText(R.string.action_done);
        tvSave.setOnClickListener(this);
        setTitle(getString(R.string.am_tenant_app_open_door));

        // onClick branches on these row ids, so these rows act as the toggles.
        findViewById(R.id.ll_mobile_phone_opens).setOnClickListener(this);
        findViewById(R.id.ll_dynamic_password).setOnClickListener(this);
        llPassword = findViewById(R.id.ll_dynamic_password);
        llPhoneOpens = findViewById(R.id.ll_mobile_phone_opens);
        ivPhoneOpensSelect = findViewById(R.id.iv_phone_opens_selected);
        ivPasswordSelect = findViewById(R.id.iv_dynamic_password_selected);

        // Everything starts hidden, so a null initialAppTypes, or one holding neither 6 nor 9
        // (e.g. [3]), leaves no row to choose.
        llPassword.setVisibility(View.GONE);
        llPhoneOpens.setVisibility(View.GONE);
        ivPhoneOpensSelect.setVisibility(View.GONE);
        ivPasswordSelect.setVisibility(View.GONE);
        if (initialAppTypes == null) {
            return;
        }
        // A list of size two shows both rows without checking its contents; [6] shows only the
        // password row and [9] only the phone row. Every row shown also starts checked.
        if (initialAppTypes.size() == 2) {
            llPassword.setVisibility(View.VISIBLE);
            llPhoneOpens.setVisibility(View.VISIBLE);
            ivPasswordSelect.setVisibility(View.VISIBLE);
            ivPhoneOpensSelect.setVisibility(View.VISIBLE);
        } else if (initialAppTypes.contains(6)) {
            llPassword.setVisibility(View.VISIBLE);
            ivPasswordSelect.setVisibility(View.VISIBLE);
        } else if (initialAppTypes.contains(9)){
            llPhoneOpens.setVisibility(View.VISIBLE);
            ivPhoneOpensSelect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_right_color) {
            // The selection is rebuilt from the check marks on each Done, and the clear keeps an
            // earlier Done from leaving duplicates; with both marks showing it becomes [6, 9].
            selectedAppTypes.clear();
            if (ivPasswordSelect.getVisibility() == View.VISIBLE) {
                selectedAppTypes.add(6);
            }
            if (ivPhoneOpensSelect.getVisibility() == View.VISIBLE) {
                selectedAppTypes.add(9);
            }
            // Only a fromType of 666 submits here; any other value hands the selection back to the
            // caller instead.
            if (fromType == 666) {
                submitPwdParams();
            } else {
                returnResult();
            }
        } else if (i == R.id.ll_dynamic_password) {
            // Toggling the mark is the whole selection change; updateDoneButton then reflects
            // whether any mark remains.
            ivPasswordSelect.setVisibility(ivPasswordSelect.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            updateDoneButton();
        } else if (i == R.id.ll_mobile_phone_opens) {
            ivPhoneOpensSelect.setVisibility(ivPhoneOpensSelect.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            updateDoneButton();
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The caller gets pwdType unchanged and the selected codes under these two keys.
        intent.putExtra("merchant_pwdType", pwdType);
        intent.putExtra("merchant_pwd_app_types", selectedAppTypes);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void submitPwdParams() {
        // Builds one PwdParamBean per entry of personIds, carrying only the person id. An empty
        // personIds still goes on to submit an empty list.
        List<PwdParamBean> params = new ArrayList<>();
        for (int i = 0; i < personIds.size(); i++) {
            PwdParamBean paramBean = new PwdParamBean();
            paramBean.setPersonId(personIds.get(i));
            params.add(paramBean);
        }
        if (authResults == null || authResults.isEmpty()) {
            addAuthPasswords(spaceId, params);
        } else {
            submitWithDiff(params);
        }
    }

    /**
     * Done is disabled only once a toggle leaves both marks hidden, and any toggle that shows a
     * mark enables it again.
     */
    private void updateDoneButton() {
        if (ivPasswordSelect.getVisibility() == View.VISIBLE || ivPhoneOpensSelect.getVisibility() == View.VISIBLE) {
            tvSave.setTextColor(ContextCompat.getColor(this, R.color.color_2673E4));
            tvSave.setClickable(true);
        } else {
            tvSave.setTextColor(ContextCompat.getColor(this, R.color.color_2673e4));
            tvSave.setClickable(false);
        }
    }

    /**
     * 对比已授权的pwdType与当前选中的pwdType, 得出新增的类型和需要删除的授权id
     * pwdType = 6 动态密码
     * pwdType = 9 手机开门
     */
    private void submitWithDiff(List<PwdParamBean> params) {
        List<String> deletePwdId = new ArrayList<>();
        List<Integer> addSelectedPwdType = new ArrayList<>();
        List<Integer> existPwdTypes = new ArrayList<>();
        List<Integer> deletePwdTypes = new ArrayList<>();
        // Maps each existing type to its authorization id. If two results share a type, the later
        // id wins, so only that one can be deleted.
        Map<Integer, String> map = new HashMap<>();
        for (int i = 0; i < authResults.size(); i++) {
            existPwdTypes.add(authResults.get(i).getPwdType());
            map.put(authResults.get(i).getPwdType(), authResults.get(i).getAuthPwdId());
        }
        // Example: existing [6] and selected [9] give additions [9] and deletions [6], so
        // deletePwdId holds the authPwdId stored for 6.
        for (int j = 0; j < selectedAppTypes.size(); j++) {
            if (!existPwdTypes.contains(selectedAppTypes.get(j))) {
                //选中部分在已有部分中不包含的全部添加
                addSelectedPwdType.add(selectedAppTypes.get(j));
            }
        }
        for (int h = 0; h < existPwdTypes.size(); h++) {
            if (!selectedAppTypes.contains(existPwdTypes.get(h))) {
                //已有部分在选中部分中不包含的全部删除
                deletePwdTypes.add(existPwdTypes.get(h));
            }
        }
        for (int r = 0; r < deletePwdTypes.size(); r++) {
            String pwdId = map.get(deletePwdTypes.get(r));
            deletePwdId.add(pwdId);
        }

        // selectedAppTypes is overwritten with only the newly added types, not the full selection.
        // So existing [6] and selected [6, 9] leave it as [9], and later readers of the field see
        // just the additions.
        selectedAppTypes.clear();
        selectedAppTypes.addAll(addSelectedPwdType);
        // When nothing is added or deleted, no update request is made and an empty result is
        // reported instead.
        if (selectedAppTypes.isEmpty() && deletePwdId.isEmpty()) {
            onAuthPasswordsAdded(new ArrayList<AuthTypeResultBean>());
        } else {
            updatePwdParams(spaceId, params, deletePwdId);
        }
    }
}
