package unnamed;

import android.text.TextUtils;

/**
 * Menu targets name a route, bare ("about") or as a uri ("scheme://about"): parse gives the route.
 */
public class TargetParser {
    public static String parse(String target) {
        if (TextUtils.isEmpty(target)) {
            return target;
        }
        int scheme = target.indexOf("://");
        return scheme < 0 ? target : target.substring(scheme + 3);
    }
}
