package com.tuya.onelock.login.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The account step of the password reset as its presenter sees it.
 */
public interface IAccountInputView {
    String getCountryCode();

    String getAccount();

    /** The code was sent: goes on to the code input. */
    void clearInput();

    /** The country in use: its name, phone code and flag. */
    void onAccountCheck(String countryName, String phoneCode, String countryIcon, boolean accountNameTip);

    void setLoginEnabled(boolean isEnabled);

    void onResult(int what, Result result);
}
