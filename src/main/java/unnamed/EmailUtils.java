/*
 * Static text checks built on the platform's URLUtil, Patterns and TextUtils helpers, plus a trim
 * of the country-code prefix from a stored mobile number.
 */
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
        // isEmpty handles null and "" first, so the matcher only ever sees non-empty text.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A mobile number as the account keeps it ("countryCode-number") without its country code. */
    public static String formatMobile(String mobile) {
        // Keeps what follows the first '-', so "86-123456" gives "123456"; with no '-', indexOf is
        // -1 and substring(0) returns the whole text.
        return mobile == null ? null : mobile.substring(mobile.indexOf('-') + 1);
    }
}
