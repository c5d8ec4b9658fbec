/*
 * Posts a new CloseEventBean holding the action, with null as its first argument, on the SDK's
 * event bus.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Ends the screens of the add-device flow: posts the close event of the action (e.g. "close_all")
 * that those screens listen for.
 */
public final class TrackerUtils {
    private TrackerUtils() {
    }

    public static void track(String action) {
        TuyaSdk.getEventBus().post(new CloseEventBean(null, action));
    }
}
