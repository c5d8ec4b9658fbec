/*
 * Builds a JSON response object holding a "ret" code plus any extra string, object or array
 * fields. state follows the code: setReturnCode sets 1 for "TY_SUCCESS" and -1 for anything else.
 * toJsonString rewrites "ret" from state when it is 1 or 0, and leaves the stored code alone at
 * -1.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResult {

    /**
     * One shared instance whose fields are public and mutable, so anything put into it is seen by
     * every later user of SUCCESS.
     */
    public static final JsonResult SUCCESS;

    /**
     * 0 means no code was ever set, which toJsonString reports as "TY_FAILURE".
     */
    public int state = 0;
    public JSONObject data = new JSONObject();

    static {
        SUCCESS = new JsonResult("TY_SUCCESS");
        JsonResult failure = new JsonResult("TY_FAILURE");
        JsonResult param = new JsonResult("TY_PARAM_ERR");
        JsonResult none = new JsonResult("TY_NO_HANDLER");
        JsonResult no_pm = new JsonResult("TY_NO_PERMISSION");
        JsonResult closed = new JsonResult("TY_CLOSED");
    }

    public JsonResult() {
    }
    public JsonResult(String ret) {
        setReturnCode(ret);
    }
    /**
     * A null key or value is dropped without notice, and a JSONException is printed rather than
     * thrown. putJson and putArray follow the same rule.
     */
    public void putString(String key, String value) {
        if (key == null || value == null)
            return;
        try {
            this.data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void putJson(String key, JSONObject temp) {
        if (key == null || temp == null)
            return;
        try {
            this.data.put(key, temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void putArray(String key, JSONArray temp) {
        if (key == null || temp == null) {
            return;
        }
        try {
            data.put(key, temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setReturnCode(String ret) {
        try {
            data.put("ret", ret);
            if ("TY_SUCCESS".equals(ret)) {
                this.state = 1;
            } else {
                this.state = -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only state changes, and "ret" keeps the old code until toJsonString overwrites it. For
     * example, setReturnCode("TY_CLOSED") followed by markSuccess outputs "ret":"TY_SUCCESS".
     */
    public void markSuccess() {
        this.state = 1;
    }

    /**
     * A new JsonResult() serializes as {"ret":"TY_FAILURE"}. After setReturnCode("TY_PARAM_ERR"),
     * state is -1 and "TY_PARAM_ERR" is kept as written.
     */
    public String toJsonString() {
        try {
            if (this.state == 1) {
                data.put("ret", "TY_SUCCESS");
            } else if (this.state == 0) {
                data.put("ret", "TY_FAILURE");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this.data.toString();
    }
}
