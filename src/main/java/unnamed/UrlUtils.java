package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;

public class UrlUtils {

    /**
     * Adds param before any fragment, joined with '&' if a query exists. For example, "a?b#c" plus
     * "x=1" gives "a?b&x=1#c". A '?' inside the fragment is not a query.
     */
    public static String appendParam(String url, String param) {
        int index = url.split("#", 2)[0].indexOf("?");

        String suffix = index != -1 ? "&" + param : "?" + param;

        int hash = url.indexOf("#");
        if (hash != -1) {
            url = url.substring(0, hash) + suffix + url.substring(hash);
        } else {
            url += suffix;
        }

        return url;
    }

    public static String safeUrl(String originUrl) {
        if (originUrl == null) {
            L.d("URL", "URL is null");
            return "about:blank";
        }
        return appendDeviceInfo(originUrl);
    }

    public static String appendDeviceInfo(String url) {
        // A URL that already holds "ttid=" is returned as is, so the device info is never appended
        // twice.
        if (url.contains("ttid=")) {
            return url;
        }

        url = appendParam(url, "imei=" + PhoneUtil.getRandomId1()
                + "&imsi=" + PhoneUtil.getRandomId2()
                + "&ttid=" + GlobalConfig.getSdkTag());

        return url;
    }
}
