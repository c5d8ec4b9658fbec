/*
 * Implements the crash callback with an empty onResult, so crash results are dropped.
 */
package unnamed

import android.content.Context

import com.tuya.smart.crashcaught.ICrashCallback

class CrashReportCallback2(context: Context) : ICrashCallback {
    override fun onResult(path: String, emergency: String, stackTrace: String) {
    }
}
