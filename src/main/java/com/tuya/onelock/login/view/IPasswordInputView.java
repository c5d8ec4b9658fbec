/*
 * The presenter pulls country code, account, password, verification code, account type and mode
 * from this view to build its request, then pushes back errors, a loading state and results.
 */
package com.tuya.onelock.login.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The password step of registration and password reset as its presenter sees it.
 */
public interface IPasswordInputView {
    String getCountryCode();

    String getAccount();

    String getPassword();

    String getVerificationCode();

    /** 1 for a phone account, 0 for an email account. */
    int getAccountType();

    /** 1 register, 3 reset the password. */
    int getMode();

    void showError(String error);

    void setSubmitLoading(boolean loading);

    void onResult(int what, Result result);
}
