/* Stand-in for the SDK's logger: android.util.Log. */
package com.tuya.smart.android.common.utils;

import android.util.Log;

public final class L {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** The SDK sends these events to its log server; the stand-in writes them to the log. */
    public static void logServer(String event, Object params) {
        Log.i("logServer", event + " " + params);
    }
}
