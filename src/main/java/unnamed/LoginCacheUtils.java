/*
 * Forgets the saved log-in by setting both cached preference entries to null.
 */
package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/**
 * The log-in screens' cache: the account and password kept after a log-in.
 */
public final class LoginCacheUtils {
    private LoginCacheUtils() {
    }

    public static void clear() {
        // The cast picks the String overload of set for the null.
        PreferencesUtil.set("cache_username", (String) null);
        PreferencesUtil.set("cache_password", (String) null);
    }
}
