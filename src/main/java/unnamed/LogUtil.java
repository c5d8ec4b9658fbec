package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.util.Map;

/**
 * Analytics events by name; there is no analytics service, so they go to the log.
 */
public class LogUtil {
    public static void onEvent(Context context, String event) {
        L.d("LogUtil", event);
    }

    public static void trackEvent(Context context, String event, Map<String, String> values) {
        L.d("LogUtil", event + " " + values);
    }
}
