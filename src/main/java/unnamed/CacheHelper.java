/*
 * Static two-level cache in which jsonCache keeps raw JSON per key. getCachedBean converts an
 * entry to the requested bean class on first use and keeps the result in objectCache under the
 * same key.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.bean.UIBaseBean;

import java.util.HashMap;
import java.util.Map;

public class CacheHelper {
    public static Map<String, JSONObject> jsonCache = new HashMap(4);
    public static Map<String, Object> objectCache = new HashMap(4);

    /**
     * While false, every lookup returns null whatever the maps hold.
     */
    public static boolean enabled = false;

    public static <T extends UIBaseBean> T getCachedBean(String key, Class<? extends UIBaseBean> cls) {
        if (!enabled || jsonCache.isEmpty() || !jsonCache.containsKey(key)) {
            return null;
        }
        // A cached object is returned only when it is an instance of cls; otherwise the JSON is
        // converted again for the requested class.
        if (objectCache.size() > 0 && objectCache.containsKey(key) && cls.isInstance(objectCache.get(key))) {
            try {
                return (T) objectCache.get(key);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        Object javaObject = JSON.toJavaObject(jsonCache.get(key), cls);
        if (javaObject == null) {
            return null;
        }
        objectCache.put(key, javaObject);
        return (T) javaObject;
    }

    public static <T extends UIBaseBean> T getDisabledBean(String key, Class<? extends UIBaseBean> cls) {
        // Looks up the entry for the key with -disable appended, so key switch reads
        // switch-disable.
        return getCachedBean(key + "-disable", cls);
    }


}
