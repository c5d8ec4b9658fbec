/*
 * Crash callback that acts only in the app's main process. It records each crash's time with
 * CrashFrequencyGuard in a main-thread or a background bucket. Once that bucket's limit is
 * reached, it opens a crash report screen in a fresh task and ends the process. Crashes below the
 * limit return without further action here.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import com.tuya.smart.crashcaught.ICrashCallback
import com.tuya.smart.crashcaught.getProcessName
import com.tuya.smart.crashcaught.tuya.CrashReportActivity
import com.tuya.smart.crashcaught.tuya.CrashReportActivity2
import com.tuya.smart.crashcaught.tuya.SmartCrashReportInit
import kotlin.system.exitProcess

class CrashReportCallback3(val context: Context) : ICrashCallback {

    override fun onResult(path: String, emergency: String, stackTrace: String) {
        if (getProcessName(context) == context.packageName)
        {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                CrashFrequencyGuard.recordMainThreadCrash(System.currentTimeMillis())
                if (CrashFrequencyGuard.isMainThreadCrashLimitReached()) {
                    startCrashReportActivity(stackTrace)
                }
            } else {
                CrashFrequencyGuard.recordBackgroundCrash(System.currentTimeMillis())
                if (CrashFrequencyGuard.isBackgroundCrashLimitReached()) {
                    startCrashReportActivity(stackTrace)
                }
            }
        }
    }

    /**
     * CrashReportActivity is used once app init has succeeded and CrashReportActivity2 otherwise,
     * with the stack trace passed as EXTRA_ERROR. NEW_TASK is needed to start from a non-activity
     * context, and CLEAR_TASK drops the old back stack.
     */
    fun startCrashReportActivity(stackTrace: String) {
        val intent = Intent(
            context, if (SmartCrashReportInit.initAppSuccess) {
                CrashReportActivity::class.java
            } else {
                CrashReportActivity2::class.java
            }
        )
        intent.putExtra("EXTRA_ERROR", stackTrace)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        // The report activity is started before the process is killed, and exitProcess follows as
        // a second way to end it.
        Process.killProcess(Process.myPid())
        exitProcess(10)
    }
}
