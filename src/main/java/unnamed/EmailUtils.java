package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Account helpers: an e-mail check, and a mobile number without its country code.
 */
public final class EmailUtils {
    private EmailUtils() {
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** "86-13800000000" gives "13800000000"; a number without a code stays as it is. */
    public static String formatMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        return mobile.substring(mobile.indexOf('-') + 1);
    }
}
