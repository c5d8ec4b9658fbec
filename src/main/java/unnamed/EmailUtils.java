package unnamed;

import android.webkit.URLUtil;

/**
 * Checks on the text of accounts and addresses.
 */
public final class EmailUtils {
    private EmailUtils() {
    }

    /** A mobile number as the account keeps it ("countryCode-number") without its country code. */
    public static String formatMobile(String mobile) {
        return mobile == null ? null : mobile.substring(mobile.indexOf('-') + 1);
    }

    /** Whether the text is an address a web view can load (http, https, file, ...). */
    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
