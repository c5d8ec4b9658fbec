/*
 * Collects door-card values for each tenant in persons by giving every person a PwdParamBean with
 * two params, keys 4 and 5, whose values DoorCardTenantAdapter fills as the user types. Each edit
 * calls onEditableChanged, which makes the done button clickable only once every person's second
 * param holds text. Tapping done goes one of two ways. When fromType is 666, it submits the first
 * person's bean through addAuthPasswords, and onAuthPasswordsAdded then posts an update event and
 * returns the result ids. Otherwise it rejects repeated card numbers and hands the edited persons
 * list back to the caller.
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
import com.tuya.smart.apartment.merchant.api.bean.AuthTypeResultBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;
import com.tuya.smart.manager.addtenant.adapter.DoorCardTenantAdapter;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAuthPasswordActivity;
import androidx.core.content.ContextCompat;
import unnamed.PasswordUpdateEvent;
import unnamed.R;
import unnamed.ToastUtils;

public class ApartmentDoorCardActivity extends BaseAuthPasswordActivity implements View.OnClickListener,
        DoorCardTenantAdapter.AdapterTextChangeListener {


    private RecyclerView openModeRecyclerView;
    private DoorCardTenantAdapter tenantAdapter;
    private TextView saveTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_card);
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
        // Done starts unclickable and only onEditableChanged turns it on, so the click handler
        // cannot run before every card number has been entered.
        saveTextView.setClickable(false);
        setTitle(getString(R.string.am_door_card_open));


        openModeRecyclerView = findViewById(R.id.rv_open_mode);
        openModeRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Beans must be attached before the adapter is built below, because the adapter and every
        // later method read getDoorCardPwdParamBean and index its param list directly. The add
        // order fixes key 4 at index 0 and key 5 at index 1.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean pwdParamBean = new PwdParamBean();
            pwdParamBean.setPersonId(persons.get(i).getPersonId());
            PwdParamBean.ParamListBean paramListBean = new PwdParamBean.ParamListBean();
            paramListBean.setParamKey(4);

            PwdParamBean.ParamListBean paramListBean2 = new PwdParamBean.ParamListBean();
            paramListBean2.setParamKey(5);
            List<PwdParamBean.ParamListBean> paramListBeans = new ArrayList<>();
            paramListBeans.add(paramListBean);
            paramListBeans.add(paramListBean2);
            pwdParamBean.setParamList(paramListBeans);
            persons.get(i).setDoorCardPwdParamBean(pwdParamBean);
        }


        tenantAdapter = new DoorCardTenantAdapter(this, persons);
        openModeRecyclerView.setAdapter(tenantAdapter);
        // The listener is registered after setAdapter, and from then on every edit in the list
        // reaches onEditableChanged on this activity.
        tenantAdapter.setTextChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        if (view.getId() == R.id.tv_right_color) {
            // 666: submit the passwords directly instead of returning them to the caller
            if (fromType == 666) {
                submitWithPassword();
            } else {
                checkAndReturnResult();
            }
        }
    }


    private void checkAndReturnResult() {
        List<String> roomCards = new ArrayList<>();
        List<String> cardNumbers = new ArrayList<>();

        // Walks persons in order and remembers each card number. The first non-empty number
        // already seen shows the repeat toast and returns, so the activity stays open with no
        // result set. Example: card numbers "A1", "B2", "A1" stop on the third person. Empty
        // values are never counted as repeats, and the index 0 values are gathered but not
        // compared.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean doorCardPwdParamBean = persons.get(i).getDoorCardPwdParamBean();
            List<PwdParamBean.ParamListBean> paramListBeans = doorCardPwdParamBean.getParamList();
            if (!TextUtils.isEmpty(paramListBeans.get(1).getParamValue()) && cardNumbers.contains(paramListBeans.get(1).getParamValue())) {
                ToastUtils.showToast(this, R.string.am_alert_doorcard_repeated);
                return;
            }
            roomCards.add(paramListBeans.get(0).getParamValue());
            cardNumbers.add(paramListBeans.get(1).getParamValue());
        }

        Intent intent = new Intent();
        intent.putExtra("merchant_pwdType", pwdType);
        // The persons list itself is returned, so the caller receives the values the adapter wrote
        // into each person's bean.
        intent.putExtra("merchant_persons", persons);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void submitWithPassword() {
        List<PwdParamBean> pwdParamBeans = new ArrayList<>();
        // Only the first person's bean is sent, however many persons there are.
        pwdParamBeans.add(persons.get(0).getDoorCardPwdParamBean());
        addAuthPasswords("", pwdParamBeans);
    }

    @Override
    public void onAuthPasswordsAdded(ArrayList<AuthTypeResultBean> authTypeResultBeans) {
        // The update event goes out on the SDK event bus before the result is set, so subscribers
        // hear of the new passwords even though this screen is closing.
        TuyaSdk.getEventBus().post(new PasswordUpdateEvent());
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("merchant_auth_pwd_ids", authTypeResultBeans);
        intent.putExtra("merchant_pwdType", pwdType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public String getPageName() {
        return "ApartmentDoorCardActivity";
    }

    @Override
    public void onEditableChanged(Editable editable) {
        // Only index 1 (key 5) is checked for each person. The first empty value sets
        // color_2673e4, makes done unclickable and returns early. Only if every person has a value
        // do the colour resource color_2673E4 and clickable=true apply.
        for (int i = 0; i < persons.size(); i++) {
            PwdParamBean pwdParamBean = persons.get(i).getDoorCardPwdParamBean();
            List<PwdParamBean.ParamListBean> paramListBeans = pwdParamBean.getParamList();
            String cardPassword = paramListBeans.get(1).getParamValue();
            if (TextUtils.isEmpty(cardPassword)) {
                saveTextView.setTextColor(ContextCompat.getColor(this, R.color.color_2673e4));
                saveTextView.setClickable(false);
                return;
            }
        }
        saveTextView.setTextColor(ContextCompat.getColor(this, R.color.color_2673E4));
        saveTextView.setClickable(true);
    }
}
