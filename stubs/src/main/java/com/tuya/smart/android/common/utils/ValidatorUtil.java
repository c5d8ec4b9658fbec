/* Stand-in for the SDK's input validator. */
package com.tuya.smart.android.common.utils;

import android.text.TextUtils;

public final class ValidatorUtil {
    /** name@host.domain, with no spaces. */
    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
