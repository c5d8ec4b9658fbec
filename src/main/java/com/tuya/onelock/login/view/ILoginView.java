/*
 * Callbacks a login presenter uses to show progress: a logging-in state, a login error, a loading
 * indicator shown and hidden, the chosen country and results keyed by what.
 */
package com.tuya.onelock.login.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The password-login screen as its presenter sees it.
 */
public interface ILoginView {
    /** The country in use: its name, phone code and flag; initial is true for the first one. */
    void showCountry(String countryName, String countryCode, String flagUrl, boolean initial);

    void showLoggingIn();

    void showLoginError();

    void onResult(int what, Result result);

    void showLoading();

    void hideLoading();
}
