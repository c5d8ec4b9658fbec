/*
 * Handles the temporary offline password type, which has no per-person input. The done button
 * either submits one bare PwdParamBean per entry in personIds through addAuthPasswords when
 * fromType is 666, or closes with RESULT_OK and only pwdType in the result. personIds, pwdType and
 * fromType come from BaseAuthPasswordActivity.
 */
package com.tuya.smart.manager.addtenant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAuthPasswordActivity;
import androidx.core.content.ContextCompat;
import unnamed.R;

public class ApartmentTemporaryOfflinePasswordActivity extends BaseAuthPasswordActivity implements View.OnClickListener {


    private TextView saveTextView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenporary_offline_password);
        initViews();
        initPlaceholder();
    }

    private void initViews() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setDisplayRightRedSave(this);
        hideTitleBarLine();
        // saveTextView and rightTextView look up the same toolbar view, so the colour and the done
        // label both apply to one button.
        saveTextView = mToolBar.findViewById(R.id.tv_right_color);
        saveTextView.setTextColor(ContextCompat.getColor(this, R.color.color_2673E4));
        TextView rightTextView = mToolBar.findViewById(R.id.tv_right_color);
        rightTextView.setText(R.string.action_done);

        setTitle(getString(R.string.am_temporary_offline_password));
    }


    @Override
    public void onClick(View view) {
        ViewTrackerAgent.onClick(view);
        if (view.getId() == R.id.tv_right_color) {
            // 666: submit the passwords directly instead of returning them to the caller
            if (fromType == 666) {

                List<PwdParamBean> pwdParamBeans = new ArrayList<>();
                // Each bean carries only a person id and no param list, one bean per entry in
                // personIds.
                for (int i = 0; i < personIds.size(); i++) {
                    PwdParamBean pwdParamBean = new PwdParamBean();
                    pwdParamBean.setPersonId(personIds.get(i));
                    pwdParamBeans.add(pwdParamBean);
                }

                addAuthPasswords("", pwdParamBeans);


            } else {
                // No persons list goes back, so the caller learns only which password type was
                // chosen.
                Intent intent = new Intent();
                intent.putExtra("merchant_pwdType", pwdType);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }


    private void initPlaceholder() {
    }


    @Override
    public String getPageName() {
        return "ApartmentTemporaryOfflinePasswordActivity";
    }
}
