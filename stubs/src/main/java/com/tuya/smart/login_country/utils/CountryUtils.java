/*
 * Stand-in for the SDK's country helper: the countries it knows with their phone codes, and the
 * country in use: the one stored after a log-in ("countryName"/"phoneCode"), else the device's.
 * The SDK's obfuscated names are kept where they are the only name the callers use.
 */
package com.tuya.smart.login_country.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.login.country.api.bean.CountryData;

import java.util.Locale;

public final class CountryUtils {
    /** ISO code, name, phone code. */
    public static final String[][] COUNTRIES = {
            {"CN", "China", "86"}, {"US", "United States", "1"}, {"GB", "United Kingdom", "44"},
            {"DE", "Germany", "49"}, {"FR", "France", "33"}, {"JP", "Japan", "81"},
            {"IN", "India", "91"}, {"BR", "Brazil", "55"},
    };

    private static String current;

    /** The country in use. */
    public static CountryData a(Context context) {
        String name = PreferencesUtil.getString("countryName");
        String code = PreferencesUtil.getString("phoneCode");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            String[] country = byIso(Locale.getDefault().getCountry());
            name = country[1];
            code = country[2];
        }
        return new CountryData(name, code, "");
    }

    /** The name of the country chosen in this run, or "" before one is. */
    public static String c(Context context) {
        return current == null ? "" : current;
    }

    /** The device's country name. */
    public static String b(Context context) {
        return byIso(Locale.getDefault().getCountry())[1];
    }

    /** Makes the named country the one chosen in this run. */
    public static void a(String countryName) {
        current = countryName;
    }

    /** The phone code of the named country, or "" when unknown. */
    public static String b(String countryName) {
        for (String[] country : COUNTRIES) {
            if (country[1].equals(countryName)) {
                return country[2];
            }
        }
        return "";
    }

    private static String[] byIso(String iso) {
        for (String[] country : COUNTRIES) {
            if (country[0].equals(iso)) {
                return country;
            }
        }
        return COUNTRIES[0];
    }
}
