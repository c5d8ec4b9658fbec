/*
 * Reports panel download outcomes by building a fastjson JSONObject with a count and size, or
 * error text, and passing it to L.logServer under the name "download_panel".
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

public class DownloadLogger {

    public static void logDownloadSuccess(int downloadCount, long downloadSize) {
        JSONObject exParams = new JSONObject();
        exParams.put("download_success", downloadCount);
        exParams.put("download_size", downloadSize);
        L.logServer("download_panel", exParams);
    }

    public static void logDownloadFailure(String errors) {
        JSONObject exParams = new JSONObject();
        exParams.put("download_failure", errors);
        L.logServer("download_panel", exParams);
    }
}
