/*
 * Converts an org.json object into a HashMap one level deep, turning nested objects and arrays
 * into fastjson types by reparsing their text. A null or empty object gives an empty map.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtils {
    public static HashMap<String, Object> jsonToMap(JSONObject obj) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        if (obj != null && obj.length() != 0) {

            Iterator<String> it = obj.keys();
            String key;
            Object value;
            while (it.hasNext()) {
                key = it.next();
                value = obj.get(key);
                // Nested containers are round-tripped through toString so the map holds fastjson
                // types. Scalars, including JSONObject.NULL, are stored as org.json returned them.
                if (value instanceof JSONObject) {
                    JSONObject object = (JSONObject) value;
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(object.toString());
                    map.put(key, json);
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(array.toString());
                    map.put(key, jsonArray);
                } else {
                    map.put(key, obj.get(key));
                }
            }
        }
        return map;
    }

}
