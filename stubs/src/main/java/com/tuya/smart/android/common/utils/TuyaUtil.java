/* Stand-in for the SDK's locale helper: the app's language as "lang" or "lang_COUNTRY". */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public final class TuyaUtil {
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
