package com.tuya.onelock.login.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The password step of registration and password reset as its presenter sees it.
 */
public interface IPasswordInputView {
    String getCountryCode();

    /** The account. */
    String getRegion();

    String getPassword();

    /** The verification code. */
    String getPasswordConfirm();

    /** 1 for a phone account, 0 for an email account. */
    int getMinLength();

    /** 1 register, 3 reset the password. */
    int getPasswordType();

    /** Shows an error. */
    void setPassword(String error);

    void setSubmitEnabled(boolean isEnabled);

    void onResult(int what, Result result);
}
