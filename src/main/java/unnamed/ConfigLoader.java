/*
 * Parses one asset JSON file on each call, with no caching, and turns the array under the given
 * key into ConfigItem objects.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads menu configs from the app's assets: a JSON object whose keys name lists of ConfigItem.
 */
public class ConfigLoader {

    /** The list under key in the asset file, or null when the file or the key is missing. */
    public static ArrayList<ConfigItem> loadConfigList(String fileName, String key) {
        try (InputStream in = AppContextHolder.getContext().getAssets().open(fileName)) {
            // The buffer is sized from available() and filled by a single read. A negative count,
            // meaning end of stream, is treated as zero bytes.
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            JSONObject config = JSON.parseObject(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8));
            if (!config.containsKey(key)) {
                return null;
            }
            return new ArrayList<>(config.getJSONArray(key).toJavaList(ConfigItem.class));
        } catch (Exception e) {
            // Any failure, such as a missing file or unparsable JSON, is logged and returns null.
            // Callers cannot tell this apart from a missing key.
            L.e("ConfigLoader", "loadConfigList " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
