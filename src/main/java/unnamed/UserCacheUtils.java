/*
 * Clearing the user cache hands off entirely to DataCacheUtil.reset; nothing else is cleared here.
 */
package unnamed;

import android.content.Context;

/**
 * The logged-in user's cached data: the current home, device and key.
 */
public final class UserCacheUtils {
    private UserCacheUtils() {
    }

    public static void clear(Context context) {
        DataCacheUtil.reset();
    }
}
