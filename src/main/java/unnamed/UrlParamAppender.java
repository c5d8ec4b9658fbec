package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;

/**
 * 针对url参数符号的统一追加输出方法类
 */
public class UrlParamAppender {

    /**
     * @param url    原始url
     * @param params 需要追加的参数
     * @return 最终追加的url, 注意此方法不会对#后的fragment类型数据做后追加
     */
    public static String appendQuery(String url, String params) {
        // The separator is "&" when the url already has "?" before any "#", otherwise "?".
        String waitReturn;
        int paramStartIndex = url.split("#", 2)[0].indexOf("?");
        if (paramStartIndex != -1) {
            waitReturn = "&" + params;
        } else {
            waitReturn = "?" + params;
        }

        // Params go before "#" so they stay in the query. Example: "a?x=1#f" with "y=2" gives
        // "a?x=1&y=2#f".
        int fragmentIndex = url.indexOf("#");
        if (fragmentIndex != -1) {
            // A "?" inside the fragment is ignored, since only the part before "#" is searched.
            // With no "?", the index is -1, so "a#f" becomes "a?y=2#f".
            return url.substring(0, fragmentIndex) + waitReturn + url.substring(fragmentIndex);
        }
        return url + waitReturn;
    }

    public static String appendDeviceParamsOrEmpty(String url) {
        // A null url yields "" instead of throwing.
        if (null == url) {
            L.d("URL", "URL is null");
            return "";
        } else {
            return UrlParamAppender.appendDeviceParams(url);
        }
    }

    public static String appendDeviceParams(String url) {
        // A url already holding "ttid=" is left alone, so repeated calls never append the device
        // params twice.
        if (url.contains("ttid=")) {
            return url;
        }
        return UrlParamAppender.appendQuery(
                url,
                "imei=" + PhoneUtil.getRandomId1() +
                        "&imsi=" + PhoneUtil.getRandomId2() +
                        "&ttid=" + GlobalConfig.getSdkTag());
    }

}
