/*
 * Process-wide static settings: debug flag, SDK tag and context, plus a version name and an
 * Application that are each looked up on first request under the class lock.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;

public class GlobalConfig {
    public static Application application;
    public static boolean isDebug = false;
    public static String versionName;
    public static String sdkTag = "tuya";
    public static Context context;

    public static void init(Context context, String sdkTag, boolean isDebug) {
        GlobalConfig.isDebug = isDebug;
        GlobalConfig.context = context;
        GlobalConfig.sdkTag = sdkTag;
        // Logger output follows the debug flag set here.
        Logger.INSTANCE.setEnabled(isDebug);
    }

    public static String getSdkTag() {
        return sdkTag;
    }

    public synchronized static String getVersionName() {
        if (versionName != null) {
            return versionName;
        }
        try {
            // Needs init to have set context; a null context throws here, the exception is caught,
            // and the fallback is used.
            PackageInfo packageInfo = TuyaSmartSdk.getApplication().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e ) {
            L.e("GlobalConfig", "getVersionName exception, msg: " + e.getMessage());
            // The fallback is cached too, so later calls return it without retrying.
            versionName = "1.0.0";
        }
        return versionName;
    }

    public synchronized static Application getApplication() {
        if (application == null) {
            // A null result is not cached, so the next call looks again.
            application = AppContextHolder.getApplication();
        }
        return application;
    }
}
