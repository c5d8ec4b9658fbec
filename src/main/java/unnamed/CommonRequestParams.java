/*
 * Builds the shared fields sent with network requests: a string map of app, client and OS
 * identifiers, and a JSON object of device details. The JSON object adds battery, SIM and user
 * fields only when their sources are available. Environment and session queries go straight to
 * RequestEnvironment.
 */
package unnamed;

import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class CommonRequestParams {
    public static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", TuyaSmartNetWork.mAppId);
        params.put("ttid", TuyaSmartNetWork.getTtid());
        params.put("appVer", TuyaSmartNetWork.mAppVersion);
        params.put("platform", "Android");
        params.put("sysVer", Build.VERSION.RELEASE);
        params.put("sdkVersion", TuyaSmartNetWork.mSdkVersion);
        // Reads the device's 12/24 hour setting through the application context, giving "24" or
        // "12".
        params.put("hourFormat", DateFormat.is24HourFormat(TuyaSdk.getApplication().getApplicationContext()) ? "24" : "12");
        return params;
    }

    public static JSONObject buildDeviceInfo(NativeComponentContext ctx) {
        JSONObject deviceInfo = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        deviceInfo.put("appVersion", TuyaSmartNetWork.mAppVersion);
        deviceInfo.put("os", "Android");
        deviceInfo.put("osSystem", Build.VERSION.RELEASE);
        deviceInfo.put("platform", Build.MODEL);
        deviceInfo.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        BatteryManager bm;
        // Battery level is added only with a non-null context, API level 21 or higher (where
        // BATTERY_PROPERTY_CAPACITY exists) and an available BatteryManager; the int is stored as
        // text, so 87 becomes "87".
        if (ctx != null && Build.VERSION.SDK_INT >= 21 && (bm = (BatteryManager) ctx.getSystemService("batterymanager")) != null) {
            deviceInfo.put("ele", bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "");
        }
        deviceInfo.put("ttid", TuyaSmartNetWork.getTtid());
        // With a null user, both service and phoneCode are left out.
        if (user != null) {
            deviceInfo.put("service", user.getRegFrom());
        }
        TelephonyManager tm;
        if (ctx != null && (tm = (TelephonyManager) ctx.getSystemService("phone")) != null) {
            // getSimOperator returns the SIM's MCC plus MNC digits, so countryCode holds that
            // operator code.
            deviceInfo.put("countryCode", tm.getSimOperator());
        }
        if (user != null) {
            deviceInfo.put("phoneCode", user.getPhoneCode());
        }
        deviceInfo.put("clientId", TuyaSmartNetWork.mAppId);
        return deviceInfo;
    }

    public static boolean isTestEnvironment() {
        return RequestEnvironment.isTestEnvironment();
    }

    public static String getSessionId() {
        return RequestEnvironment.getSessionId();
    }
}
