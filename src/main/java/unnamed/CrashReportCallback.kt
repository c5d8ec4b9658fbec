/*
 * Turns a crash stack trace into a report entry. The trace is UTF-8 encoded, Base64-encoded,
 * gzip-compressed, Base64-encoded again, and sent with a fixed log version through ReportService.
 * The path and emergency arguments are not used.
 */
package unnamed

import android.content.Context
import com.tuya.smart.crashcaught.ICrashCallback
import com.tuya.smart.crashcaught.report.ReportService
import java.nio.charset.Charset

class CrashReportCallback(private val context: Context) : ICrashCallback {

    override fun onResult(path: String, emergency: String, stackTrace: String) {
        //字符串转字节并base64编码
        val stackTraceBase64 = Base64Utils.encodeBase64(stackTrace.toByteArray(Charset.forName("UTF-8")))

        //压缩
        val compressTrace = GzipUtils.compress(String(stackTraceBase64))

        //base64
        val bytes = Base64Utils.encodeBase64(compressTrace)

        val info = String(bytes)
        val map = hashMapOf<String, Any>()
        map["crash"] = info
        map["logVersion"] = "2.0"
        ReportService.reportJavaCrashFromSystem(context, map)
    }
}
