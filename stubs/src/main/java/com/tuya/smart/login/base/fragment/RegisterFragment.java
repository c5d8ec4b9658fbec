/*
 * Stand-in for the SDK's one-type register page (email or phone) of the register pager: an
 * account field and its error line.
 */
package com.tuya.smart.login.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class RegisterFragment extends Fragment {
    private EditText account;
    private TextView error;
    private boolean registerFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        account = new EditText(getContext());
        error = new TextView(getContext());
        layout.addView(account);
        layout.addView(error);
        return layout;
    }

    public void setCountryInfo(String countryName, String countryCode, String code, boolean fromLocal) {
        if (getArguments() != null) {
            getArguments().putString("initCountryCode", countryCode);
            getArguments().putString("initCountryName", countryName);
        }
    }

    public String getInputAccount() {
        return account == null ? "" : account.getText().toString().trim();
    }

    public void showError(String msg, boolean isShake) {
        if (error != null) {
            error.setText(msg);
        }
    }

    public void setRegisterFlag(boolean flag) {
        registerFlag = flag;
    }
}
