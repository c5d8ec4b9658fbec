package unnamed;

import android.util.Log;

/**
 * The web bridge's log: written only in debug.
 */
public final class JsLogger {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void info(String tag, String message) {
        if (debug) {
            Log.i(tag, message);
        }
    }
}
