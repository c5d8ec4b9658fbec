/*
 * The presenter reads country code, account, mode and the typed code from this view to send or
 * check a code. It then reports back a sent code, countdown ticks in seconds, a code error or a
 * result.
 */
package com.tuya.onelock.login.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The code-input screen as its presenter sees it.
 */
public interface IVertificationInputView {
    String getCountryCode();

    String getAccount();

    /** The screen's mode (1 register, 2 log in, 3 change the password, 8 log off). */
    int getMode();

    String getVerificationCode();

    /** Starts the resend countdown once a code was sent. */
    void startResendCountdown();

    void onCountdownTick(int seconds);

    void onCodeSent();

    void onCodeError();

    void onResult(int what, Result result);
}
