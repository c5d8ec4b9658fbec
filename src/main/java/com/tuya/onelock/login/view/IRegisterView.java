/*
 * Callbacks a register presenter uses: the chosen country, the end of a register attempt so the
 * button works again, an agreement page or the error fetching it, and results keyed by what.
 */
package com.tuya.onelock.login.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The register screen as its presenter sees it.
 */
public interface IRegisterView {
    /** The country in use: its name, phone code and flag; initial is true for the first one. */
    void showCountry(String countryName, String countryCode, String flagUrl, boolean initial);

    /** A register attempt ended: the button takes clicks again. */
    void onRegisterStart();

    /** An agreement page to show (type 1 privacy, 2 service), or the error fetching it. */
    void showAgreement(boolean needShowWebPage, String title, String msg, String url, int type);

    void onResult(int what, Result result);
}
