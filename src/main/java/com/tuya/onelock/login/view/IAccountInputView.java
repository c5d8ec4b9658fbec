/*
 * The presenter reads the country code and account from this view, then drives it: the submit
 * button's loading state, the chosen country, and moving on once a code is sent.
 */
package com.tuya.onelock.login.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The account step of the password reset as its presenter sees it.
 */
public interface IAccountInputView {
    String getCountryCode();

    String getAccount();

    /** The code was sent: goes on to the code input. */
    void openCodeInput();

    /** The country in use: its name, phone code and flag. */
    void showCountry(String countryName, String phoneCode, String countryIcon, boolean accountNameTip);

    void setSubmitLoading(boolean loading);

    void onResult(int what, Result result);
}
