/*
 * Edits either a person's name or id card number, chosen by the "modify_type" extra, and saves the
 * change through GatewayRepository. The toolbar save button starts disabled and recoloured. A
 * shared TextWatcher enables it once the visible field holds non-blank text. On a successful save,
 * the new value and the person id are returned with RESULT_OK and the screen closes. On failure,
 * the error message is toasted and the screen stays open.
 */
package com.tuya.smart.manager.checkin.detail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.apartment.apartmentmerchantbase.widget.AutoCleanEditText;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.BaseActivity;
import androidx.core.content.ContextCompat;
import unnamed.GatewayRepository;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialogUtils;
import unnamed.PersonInfoUpdateEvent;
import unnamed.R;
import unnamed.ToastUtils;

/**
 * 修改姓名/身份证号码
 */

public class ChangePersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only one of the two layouts is shown, decided once in initViews from modifyType.
     */
    private LinearLayout nameLayout;
    private LinearLayout idCardLayout;
    private AutoCleanEditText nameEdit;
    private AutoCleanEditText idCardEdit;
    //intent data
    public int modifyType = 1; //1 姓名修改 2 证件号码修改
    /**
     * Read from intent extras in onCreate; null when an extra is missing.
     */
    private String personId;
    private String personName;
    private String personIdCard;
    /**
     * Shared by both edit fields, though only the visible one gets it attached.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blank or whitespace-only text disables the save button and restores the colour set
            // in initViews; any other text enables it with the other colour.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                ((TextView) mToolBar.findViewById(R.id.tv_right_color)).setEnabled(true);
                ((TextView) mToolBar.findViewById(R.id.tv_right_color)).setTextColor(ContextCompat.getColor(ChangePersonInfoActivity.this, R.color.color_2673E4));
            } else {
                ((TextView) mToolBar.findViewById(R.id.tv_right_color)).setEnabled(false);
                ((TextView) mToolBar.findViewById(R.id.tv_right_color)).setTextColor(ContextCompat.getColor(ChangePersonInfoActivity.this, R.color.color_802673E4));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_person_info);
        if (getIntent() != null) {
            // A missing extra leaves type 1, the name form; any value other than 1 selects the id
            // card form.
            modifyType = getIntent().getIntExtra("modify_type", 1);
            personId = getIntent().getStringExtra("merchant_person_Id");
            personName = getIntent().getStringExtra("merchant_person_name");
            personIdCard = getIntent().getStringExtra("merchant_person_id_card");
        }
        initViews();
    }

    private void initViews() {
        initToolbar();
        setTitle(R.string.am_modify_title);
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
        // The save button stays disabled until the watcher sees text, so an empty field cannot be
        // submitted.
        setDisplayRightRedSave(this);
        ((TextView) mToolBar.findViewById(R.id.tv_right_color)).setTextColor(ContextCompat.getColor(this, R.color.color_802673E4));
        ((TextView) mToolBar.findViewById(R.id.tv_right_color)).setEnabled(false);

        nameLayout = findViewById(R.id.ll_am_name);
        nameEdit = findViewById(R.id.cet_tenant_name);

        idCardLayout = findViewById(R.id.ll_am_id_number);
        idCardEdit = findViewById(R.id.cet_tenant_id_nmber);


        // The watcher is attached before the fields are filled below, so a non-empty prefilled
        // value fires onTextChanged and enables save at once; e.g. type 1 with name "Li" opens
        // with save enabled.
        if (modifyType == 1) {
            nameLayout.setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.GONE);
            nameEdit.addTextChangedListener(textWatcher);
            KeyboardUtils.showKeyboard(nameEdit, this);
        } else {
            nameLayout.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.VISIBLE);
            idCardEdit.addTextChangedListener(textWatcher);
            KeyboardUtils.showKeyboard(idCardEdit, this);
        }

        // Both fields are prefilled even though only one is visible, with the cursor placed at the
        // end of the text.
        if (!TextUtils.isEmpty(personName)) {
            nameEdit.setText(personName);
            nameEdit.setSelection(personName.length());
        }
        if (!TextUtils.isEmpty(personIdCard)) {
            idCardEdit.setText(personIdCard);
            idCardEdit.setSelection(personIdCard.length());
        }
    }


    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        // Only the toolbar save view is handled; the modify type picks which update request runs.
        if (v.getId() == R.id.tv_right_color) {
            if (modifyType == 1) {
                saveName();
            } else {
                saveIdCard();
            }
        }
    }

    private void saveName() {
        // The loading dialog is dismissed in both the success and the error callback.
        LoadingDialogUtils.showLoading(this);
        // The name is trimmed before sending, so "  Ann " is saved as "Ann".
        GatewayRepository.getInstance().updatePersonName(personId, nameEdit.getText().toString().trim(), new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogUtils.dismissLoading();
                // Posts PersonInfoUpdateEvent on the SDK event bus; the id card path below posts
                // no event.
                TuyaSdk.getEventBus().post(new PersonInfoUpdateEvent());
                Intent intent = new Intent();
                // The field is read again at callback time and trimmed, then returned under the
                // same extra key the caller used for the name.
                intent.putExtra("merchant_person_name", nameEdit.getText().toString().trim());
                intent.putExtra("merchant_person_Id", personId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogUtils.dismissLoading();
                // Only the message is shown; the error code goes unused, and the activity stays
                // open for another try.
                ToastUtils.showToast(ChangePersonInfoActivity.this, errorMessage);
            }
        });
    }

    private void saveIdCard() {
        LoadingDialogUtils.showLoading(this);
        GatewayRepository.getInstance().updatePersonIdCard(personId, idCardEdit.getText().toString().trim(), new ITuyaResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogUtils.dismissLoading();
                Intent intent = new Intent();
                // The caller gets back the trimmed id card and the person id under the same extra
                // keys it sent.
                intent.putExtra("merchant_person_id_card", idCardEdit.getText().toString().trim());
                intent.putExtra("merchant_person_Id", personId);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(ChangePersonInfoActivity.this, errorMessage);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard shown in initViews.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public String getPageName() {
        return "ChangePersonInfoActivity";
    }
}
