/*
 * Saves the push switch state to preferences under push_status; nothing here reads it back.
 */
package unnamed;

import com.tuya.smart.android.base.utils.PreferencesUtil;

/**
 * The push switch as last known: 1 on, 0 off.
 */
public class PushStatusStore {
    public static void setStatus(int status) {
        PreferencesUtil.set("push_status", status);
    }
}
