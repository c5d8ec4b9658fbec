package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Keeps one WhiteListData as a JSON string under WHITE_LIST_KEY in a KeyValueStore file. The store
 * is created on first use.
 */
public class WhiteListCache {


    public static String WHITE_LIST_KEY = "iobWhiteListData";

    public static String CACHE_FILE_NAME = "iobWhiteListFille";


    public static KeyValueStore cacheStore;

    public static void saveWhiteList(WhiteListData whiteData) {
        try {
            if (cacheStore == null) {
                initCache();
            }
            // Any exception is swallowed, so a failed write leaves the previously stored value in
            // place.
            cacheStore.putString(WHITE_LIST_KEY, JSON.toJSONString(whiteData));
        } catch (Exception e) {
            // cache write failures are ignored
        }
    }

    public static void initCache() {
        if (cacheStore == null) {
            // Needs TuyaSdk.getApplication() to be available when first called.
            cacheStore = new KeyValueStore(TuyaSdk.getApplication(), CACHE_FILE_NAME);
        }
    }

    /**
     * Returns a new empty WhiteListData when nothing is stored or reading or parsing throws.
     */
    public static WhiteListData loadWhiteList() {
        WhiteListData whiteDataTemp = new WhiteListData();
        try {
            initCache();
            String whiteListStr = cacheStore.getString(WHITE_LIST_KEY, "");
            if (!TextUtils.isEmpty(whiteListStr)) {
                whiteDataTemp = JSON.parseObject(whiteListStr, WhiteListData.class);
            }
        } catch (Exception e) {
            // fall back to an empty white list
        }
        return whiteDataTemp;
    }
}
