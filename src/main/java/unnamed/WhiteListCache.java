package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.jsbridge.data.WhiteListData;

/**
 * Keeps one WhiteListData as a JSON string under WHITE_LIST_KEY in the app's preferences.
 */
public class WhiteListCache {


    public static String WHITE_LIST_KEY = "iobWhiteListData";

    public static String CACHE_FILE_NAME = "iobWhiteListFille";

    public static void saveWhiteList(WhiteListData whiteData) {
        try {
            // Any exception is swallowed, so a failed write leaves the previously stored value in
            // place.
            PreferencesUtil.set(WHITE_LIST_KEY, JSON.toJSONString(whiteData));
        } catch (Exception e) {
            // cache write failures are ignored
        }
    }

    /**
     * Returns a new empty WhiteListData when nothing is stored or reading or parsing throws.
     */
    public static WhiteListData loadWhiteList() {
        WhiteListData whiteDataTemp = new WhiteListData();
        try {
            String whiteListStr = PreferencesUtil.getString(WHITE_LIST_KEY);
            if (!TextUtils.isEmpty(whiteListStr)) {
                whiteDataTemp = JSON.parseObject(whiteListStr, WhiteListData.class);
            }
        } catch (Exception e) {
            // fall back to an empty white list
        }
        return whiteDataTemp;
    }
}
