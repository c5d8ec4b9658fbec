/*
 * Bridge handler that answers the "toast" action by showing a centered toast, and returns false
 * for every other action as unhandled.
 */
package unnamed;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UiToastHandler extends BaseUrlHandler {
    @Override
    public boolean execute(String actionName, String params, JsCallbackContext ctx) {
        if ("toast".equals(actionName)) {
            showToast(ctx, params);
            return true;
        }
        return false;
    }



    /**
     * The params are URL-encoded JSON with "message" and "duration". If decoding fails, the raw
     * string is parsed. If the string is not JSON, it is shown as is as a long toast.
     */
    public synchronized void showToast(JsCallbackContext callbackContext, String param) {
        Toast toast;
        String msg = "";
        // 0 equals Toast.LENGTH_SHORT, the duration used when the JSON has none.
        int duration = 0;
        if (!TextUtils.isEmpty(param)) {
            try {
                // If decoding fails, param keeps its raw value for the JSON step.
                param = URLDecoder.decode(param, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Logger.error("UIToast", "listeningShake: param decode error, param=" + param);
            }
            try {
                JSONObject paramObject = new JSONObject(param);
                msg = paramObject.optString("message");
                duration = paramObject.optInt("duration");
            } catch (JSONException e) {
                toast = Toast.makeText(context, param, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            // Durations above 3 become LENGTH_LONG, and 0 to 3 pass through unchanged, so 1 is
            // long and 0 is short. Example: {"message":"hi","duration":5} gives a long toast, and
            // an empty message shows nothing.
            toast = Toast.makeText(context, msg, duration > 3 ? Toast.LENGTH_LONG : duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
