/*
 * Parses JSON text into a JSONObject and records in success whether parsing worked, logging the
 * input text when it fails.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public static String logTag = "ApiResponse";
    public JSONObject json;
    public boolean success;

    public ApiResponse parseJson(String jsonText){
        // success is cleared first, so a reused instance reports false after a failed parse, while
        // json keeps its earlier value.
        success = false;
        try {
            json = new JSONObject(jsonText);
            success = true;
        } catch (JSONException e) {
            Logger.warn(logTag, "parseJsonResult fail, str = " + jsonText);
            success = false;
        }
        return this;
    }
}
