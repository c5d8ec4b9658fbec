package unnamed;

import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

/**
 * Checks on the text of accounts and addresses.
 */
public final class EmailUtils {
    private EmailUtils() {
    }

    /** Whether the text is an address a web view can load (http, https, file, ...). */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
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
