/*
 * Gates Android logcat output behind one process-wide flag. Each of the four log methods writes at
 * its own level, using the default tag unless one is given, and does so only while enabled is
 * true. The throwable is passed to Log only when it is non-null.
 */
package unnamed

import android.util.Log

object ApmLogger {
    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    fun logDebug(tag: String = "TuyaApm", msg: String, e: Throwable? = null) {
        if (enabled) {
            if (e == null) {
                Log.d(tag, msg)
            } else {
                Log.d(tag, msg, e)
            }
        }
    }

    @JvmStatic
    fun logInfo(tag: String = "TuyaApm", msg: String, e: Throwable? = null) {
        if (enabled) {
            if (e == null) {
                Log.i(tag, msg)
            } else {
                Log.i(tag, msg, e)
            }
        }
    }

    @JvmStatic
    fun logWarn(tag: String = "TuyaApm", msg: String, e: Throwable? = null) {
        if (enabled) {
            if (e == null) {
                Log.w(tag, msg)
            } else {
                Log.w(tag, msg, e)
            }
        }
    }

    @JvmStatic
    fun logError(tag: String = "TuyaApm", msg: String, e: Throwable? = null) {
        if (enabled) {
            if (e == null) {
                Log.e(tag, msg)
            } else {
                Log.e(tag, msg, e)
            }
        }
    }

    fun setLogEnabled(enable: Boolean) {
        enabled = enable
    }
}
