/*
 * Reads a region setting from the app preferences by key and turns a missing value into an empty
 * string.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/**
 * Region settings of the client, "" when unset.
 */
public class RegionUtil {
    public static String getValue(Context context, String key) {
        String value = PreferencesUtil.getString(key);
        return value == null ? "" : value;
    }
}
