/* Stand-in for the SDK's common utilities: dp to px, the locale's country and language. */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public final class TyCommonUtil {
    private TyCommonUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The country of the app's locale ("US"), or defaultCode without one. */
    public static String getCountryCode(Context context, String defaultCode) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() ? defaultCode : country;
    }

    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }

    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
