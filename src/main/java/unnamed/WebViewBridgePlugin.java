/*
 * Bridge handler that answers four named actions from a web page through a JsCallbackContext.
 * execute dispatches on the action string and returns false for any other action, leaving it to
 * other handlers. The handlers report a fixed SDK version, check that a parameter object has an
 * "e" string and a "p" object, and test whether apps are installed, either one package or many.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用JSBridge插件
 */
public class WebViewBridgePlugin extends BaseUrlHandler {

    /**
     * 行为处理
     *
     * @return true 已经消费, false 外界拓展处理
     */
    @Override
    public boolean execute(String action, String params, JsCallbackContext callback) {
        if ("isTuyaWebViewSDK".equals(action)) {
            handleWebViewSdkCheck(callback, params);
        } else if ("umeng".equals(action)) {
            handleUmeng(callback, params);
        } else if ("isInstall".equals(action)) {
            handleIsInstall(callback, params);
        } else if ("isAppsInstalled".equals(action)) {
            handleAppsInstalled(callback, params);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reads the package name from the "android" key; if parsing fails, the name stays null and is
     * still passed on. The same empty result goes back either way, so only the choice of success
     * or error carries the answer.
     */
    public void handleIsInstall(JsCallbackContext callback, String params) {
        String packageId = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            packageId = jsonObject.getString("android");
        } catch (JSONException e) {
            Logger.error("Base", "isInstall parse params error, params: " + params);
        }
        JsonResult result = new JsonResult();
        boolean isInstalled = StorageUtils.isAppInstalled(context, packageId);
        if (Logger.isLogEnabled()) {
            Logger.debug("Base", "isInstall " + isInstalled + " for package " + packageId);
        }
        if (isInstalled) {
            callback.sendSuccess(result);
        } else {
            callback.sendError(result);
        }
    }

    /**
     * Params are ignored; the reply always holds os "android" and version "1.0.0".
     */
    public void handleWebViewSdkCheck(JsCallbackContext echo, String params) {
        JsonResult result = new JsonResult();
        result.putString("os", "android");
        String version = "1.0.0";
        result.putString("version", version);
        if (Logger.isLogEnabled()) {
            Logger.debug("Base", "isTuyaWebViewSDK: version=" + version);
        }
        echo.sendSuccess(result);
    }

    public void handleUmeng(JsCallbackContext echo, String params) {
        // Success needs a string at "e" and an object at "p". Any JSONException leaves paramValid
        // false, and the reply carries the code HY_PARAM_ERR.
        boolean paramValid = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.getString("e");
            JSONObject attributesJSONObj = jsonObject.getJSONObject("p");
            if (attributesJSONObj != null) {
                toStringMap(attributesJSONObj);
            }
            paramValid = true;
        } catch (JSONException e) {
        }

        JsonResult result = new JsonResult();
        if (paramValid) {
            echo.sendSuccess(result);
            L.d("Base", "plusUT: param=" + params);
        } else {
            L.e("Base", "plusUT: parameter error, param=" + params);
            result.setReturnCode("HY_PARAM_ERR");
            echo.sendError(result);
        }
    }

    /**
     * Expects an object of objects, each with an "android" package name, and replies with the same
     * keys mapped to "1" or "0". Example: {"k":{"android":"p"}} gives {"k":"1"} when p is
     * installed.
     */
    public void handleAppsInstalled(JsCallbackContext echo, String params) {
        JSONObject requests;
        try {
            requests = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable params end with an empty error and no per-key results.
            echo.sendEmptyError();
            return;
        }
        Iterator<String> iterator = requests.keys();
        JsonResult response = new JsonResult();

        PackageManager pm = context.getPackageManager();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String packageName = null;
            PackageInfo packageInfo = null;
            try {
                packageName = requests.getJSONObject(key).optString("android");
            } catch (JSONException e) {
                e.printStackTrace();
                // A key whose value is not a JSON object reports "0", and the loop moves on.
                response.putString(key, "0");
                continue;
            }
            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (Exception e) {
            }
            response.putString(key, packageInfo != null ? "1" : "0");
        }
        // The reply is a success even when every key reported "0".
        response.markSuccess();
        echo.sendSuccess(response);
    }

    /**
     * Copies each value as a string. Keys whose getString throws are left out, and an empty object
     * gives an empty map.
     */
    public static Map<String, String> toStringMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                map.put(key, jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
