/*
 * Callbacks for the code-login screen: errors on the account field or the whole login, the chosen
 * country with its dropAccount flag, results keyed by ret, and a login success signal.
 */
package com.tuya.onelock.login.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The code-login screen as its presenter sees it.
 */
public interface IOneLockLoginView {
    /** Shows an error under the account field; shake asks to shake the field. */
    void showAccountError(String msg, boolean shake);

    void onResult(int ret, Result result);

    void showLoginError();

    /** The country in use: its name, phone code and flag. */
    void showCountry(String countryName, String phoneCode, String countryIcon, boolean dropAccount);

    void onLoginSuccess();
}
