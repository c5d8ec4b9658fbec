/*
 * Sends every call to logcat under one tag: messages at info, exceptions at error with their stack
 * trace, and events at debug. The context argument is not used.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The app's log of notable events and errors (logcat).
 */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    public static void writeLog(Context context, String message) {
        Log.i(TAG, message);
    }

    public static void writeException(Context context, Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void trackEvent(Context context, String event, Map<String, String> values) {
        // The map is printed through its toString.
        Log.d(TAG, event + " " + values);
    }
}
