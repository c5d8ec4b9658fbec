/*
 * Collects ID-card values for each tenant by attaching a PwdParamBean with params keyed 2 and 3 to
 * every person, which IdCardTenantAdapter fills as the user types. onTextEdited enables the done
 * button only when both values are present for every person. Done then either submits the first
 * person's bean through addAuthPasswords when fromType is 666, or rejects repeated values in
 * either param and returns the persons list with pwdType as RESULT_OK.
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
import com.tuya.smart.manager.addtenant.adapter.IdCardTenantAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAuthPasswordActivity;
import androidx.core.content.ContextCompat;
import unnamed.R;
import unnamed.ToastUtils;

public class ApartmentIdCardActivity extends BaseAuthPasswordActivity implements View.OnClickListener, IdCardTenantAdapter.AdapterTextChangeListener {


    private RecyclerView openModeRecyclerView;
    private IdCardTenantAdapter tenantAdapter;
    private TextView saveTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);


        // With no persons there is nothing to edit, so the activity closes before initViews, which
        // would otherwise build beans and an adapter from a null or empty list.
        if (persons == null || persons.isEmpty()) {
            finish();
            return;
        }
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
        // Done stays unclickable until onTextEdited finds both values filled for every person.
        saveTextView.setClickable(false);
        setTitle(getString(R.string.am_id_card_open_door));


        openModeRecyclerView = findViewById(R.id.rv_open_mode);
        openModeRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Key 2 lands at index 0 and key 3 at index 1. checkAndReturnResult and onTextEdited read
        // those indexes directly, so this order must match them.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean pwdParamBean = new PwdParamBean();
            pwdParamBean.setPersonId(persons.get(i).getPersonId());
            PwdParamBean.ParamListBean paramListBean = new PwdParamBean.ParamListBean();
            paramListBean.setParamKey(2);

            PwdParamBean.ParamListBean paramListBean2 = new PwdParamBean.ParamListBean();
            paramListBean2.setParamKey(3);
            List<PwdParamBean.ParamListBean> paramListBeans = new ArrayList<>();
            paramListBeans.add(paramListBean);
            paramListBeans.add(paramListBean2);
            pwdParamBean.setParamList(paramListBeans);
            persons.get(i).setIdCardPwdParamBean(pwdParamBean);
        }


        tenantAdapter = new IdCardTenantAdapter(this, persons);
        openModeRecyclerView.setAdapter(tenantAdapter);
        tenantAdapter.setTextChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        if (view.getId() == R.id.tv_right_color) {
            // 666: submit the passwords directly instead of returning them to the caller
            if (fromType == 666) {
                submitCardPassword();
            } else {
                checkAndReturnResult();
            }
        }
    }

    private void checkAndReturnResult() {
        List<String> idCards = new ArrayList<>();
        List<String> cardNumbers = new ArrayList<>();

        // Checks index 0 for repeats first, then index 1, and stops at the first hit with the
        // matching toast and no result. Example: persons ("X", "1") and ("Y", "1") pass the first
        // check but fail the second. No empty-value filter is needed here because done is
        // clickable only when every value is non-empty.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean idCardPwdParamBean = persons.get(i).getIdCardPwdParamBean();
            List<PwdParamBean.ParamListBean> paramListBeans = idCardPwdParamBean.getParamList();
            if (idCards.contains(paramListBeans.get(0).getParamValue())) {
                ToastUtils.showToast(this, R.string.am_alert_idcard_repeated);
                return;
            }
            if (cardNumbers.contains(paramListBeans.get(1).getParamValue())) {
                ToastUtils.showToast(this, R.string.am_alert_doorcard_repeated);
                return;
            }
            idCards.add(paramListBeans.get(0).getParamValue());
            cardNumbers.add(paramListBeans.get(1).getParamValue());
        }

        Intent intent = new Intent();
        intent.putExtra("merchant_pwdType", pwdType);
        intent.putExtra("merchant_persons", persons);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void submitCardPassword() {
        List<PwdParamBean> pwdParamBeans = new ArrayList<>();
        // Only the first person's bean is submitted.
        pwdParamBeans.add(persons.get(0).getIdCardPwdParamBean());
        addAuthPasswords("", pwdParamBeans);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onTextEdited(Editable editable) {
        // A person counts as complete only when both params are non-empty. The first incomplete
        // one disables done and returns early.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean pwdParamBean = persons.get(i).getIdCardPwdParamBean();
            List<PwdParamBean.ParamListBean> paramListBeans = pwdParamBean.getParamList();
            String cardNo = paramListBeans.get(0).getParamValue();
            String cardPassword = paramListBeans.get(1).getParamValue();
            if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(cardPassword)) {
                saveTextView.setTextColor(ContextCompat.getColor(this, R.color.color_2673e4));
                saveTextView.setClickable(false);
                return;
            }
        }
        saveTextView.setTextColor(ContextCompat.getColor(this, R.color.color_2673E4));
        saveTextView.setClickable(true);
    }
}
