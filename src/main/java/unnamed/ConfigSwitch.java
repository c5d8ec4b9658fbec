/*
 * Switches are read from preferences as strings. A missing value falls back to the default the
 * caller passes.
 */
package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/**
 * Feature switches: a value stored under the switch's name replaces the default of the resources.
 */
public final class ConfigSwitch {
    private ConfigSwitch() {
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        String stored = PreferencesUtil.getString(name);
        // Any stored text other than "true", in any letter case, reads as false rather than as the
        // default.
        return stored == null ? defaultValue : Boolean.parseBoolean(stored);
    }

    public static String getString(String name, String defaultValue) {
        String stored = PreferencesUtil.getString(name);
        return stored == null ? defaultValue : stored;
    }
}
