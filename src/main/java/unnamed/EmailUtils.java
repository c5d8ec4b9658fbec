package unnamed;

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
}
