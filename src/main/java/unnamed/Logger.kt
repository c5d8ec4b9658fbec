/*
 * Forwards debug, info, warn and error messages to android.util.Log only after setEnabled(true),
 * since logging starts off. Each level falls back to the tag "AppCrash" and passes the throwable
 * only when it is non-null; JvmStatic and JvmOverloads give Java callers static methods with the
 * same defaults.
 */
package unnamed

import android.util.Log

object Logger {
    /**
     * Shared by all callers and false until setEnabled changes it, so every logging call is a
     * no-op by default.
     */
    private var enabled = false

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String = "AppCrash", msg: String, e: Throwable? = null) {
        if (enabled) {
            if (e == null) {
                Log.d(tag, msg)
            } else {
                Log.d(tag, msg, e)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun info(tag: String = "AppCrash", msg: String, e: Throwable? = null) {
        if (enabled) {
            if (e == null) {
                Log.i(tag, msg)
            } else {
                Log.i(tag, msg, e)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String = "AppCrash", msg: String, e: Throwable? = null) {
        if (enabled) {
            if (e == null) {
                Log.w(tag, msg)
            } else {
                Log.w(tag, msg, e)
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String = "AppCrash", msg: String, e: Throwable? = null) {
        if (enabled) {
            if (e == null) {
                Log.e(tag, msg)
            } else {
                Log.e(tag, msg, e)
            }
        }
    }

    @JvmStatic
    fun isLogEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
