/*
 * Supplies country lists read from language-specific JSON assets, keeps them in a static
 * copy-on-write cache, and works out a default phone country code. getCountryList answers from the
 * cache when it has entries. Otherwise it picks an asset with getCountryFileName, parses it with
 * parseCountryRespList and maps it with convertToCountryBeans, or uses loadDefaultCountries when
 * nothing was read, and then refills the cache. clearCountryCache empties the cache so the next
 * call reloads. getDefaultCountryCode tries a stored abbreviation, then the location, then the
 * device time zone.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.bean.login.CountryRespBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class CountryUtils2 {
    /**
     * 国家列表
     */
    public static CopyOnWriteArrayList<CountryBean> cachedCountries = new CopyOnWriteArrayList<>();

    /**
     * 获取国家数据列表
     */
    public static ArrayList<CountryBean> getCountryList(Context context) {
        ArrayList<CountryBean> countryList = null;
        if (cachedCountries != null && !cachedCountries.isEmpty()) {
            // Callers get a fresh ArrayList, so changes they make to it never reach the shared
            // cache.
            return new ArrayList<>(cachedCountries);
        }
        String fileName = getCountryFileName(context, true, true);
        String listStr = "";
        try {
            listStr = AssetFileReader.read(context, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cachedCountries == null) {
            cachedCountries = new CopyOnWriteArrayList<>();
        }
        cachedCountries.clear();
        if (!TextUtils.isEmpty(listStr)) {
            ArrayList<CountryRespBean> list = parseCountryRespList(listStr);
            countryList = convertToCountryBeans(list);
        } else {
            countryList = loadDefaultCountries();
        }
        // An empty result is not cached, so the next call reads the assets again.
        if (countryList != null && !countryList.isEmpty()) {
            cachedCountries.addAll(countryList);
        }
        return new ArrayList<>(cachedCountries);
    }

    /**
     * Returns the code of the default country entry whose abbreviation matches the stored one; an
     * empty abbreviation, or one that matches no entry, falls back to the location-based code.
     */
    public static String getDefaultCountryCode(Context context) {
        String code = "";
        String countryCode = TyCommonUtil.getCountryCode(context, "");
        if (TextUtils.isEmpty(countryCode)) {
            return getLocationCountryCode(context);
        }
        for (CountryBean countryBean : ApiUrlProvider.getDefaultCountryData()) {
            if (countryCode.equals(countryBean.getAbbr())) {
                code = countryBean.getCode();
                break;
            }
        }
        if (TextUtils.isEmpty(code)) {
            return getLocationCountryCode(context);
        }
        return code;
    }

    public static String getLocationCountryCode(Context context) {
        LocationBean locationBean = LocationManager.getInstance(context).getLocation();
        // The located phone code is used only when the location has a country code and its
        // language equals the current app language. Otherwise the default time zone decides:
        // "Asia/Shanghai" gives "86", any ID starting with "Europe", such as "Europe/Paris", gives
        // "49", and anything else, such as "America/New_York", gives "1".
        if (!TextUtils.isEmpty(locationBean.getCountryCode()) && TextUtils.equals(locationBean.getLang(), TyCommonUtil.getLang(context))) {
            return locationBean.getPhoneCode();
        } else {
            String id = TimeZone.getDefault().getID();
            return TextUtils.equals(id, "Asia/Shanghai") ? "86" : id.startsWith("Europe") ? "49" : "1";
        }
    }

    /**
     * 是否是国际版账号
     */
    public static boolean isForeignAccount() {
        return TuyaSdk.isForeginAccount();
    }

    /**
     * 读取默认国家列表
     */
    public static ArrayList<CountryBean> loadDefaultCountries() {
        // Uses the networking module's stored application context and passes checkExists false, so
        // every language except the Chinese variants maps to the English file.
        Context context = TuyaSmartNetWork.mAppContext;
        String listStr = CountryDefaults.load(context, getCountryFileName(context, false, true));
        ArrayList<CountryRespBean> list = parseCountryRespList(listStr);
        return convertToCountryBeans(list);
    }

    /**
     * 清除国家列表缓存
     */
    public static void clearCountryCache() {
        if (cachedCountries != null) {
            cachedCountries.clear();
        }
    }

    /**
     * fileNameTransform
     */
    public static String getCountryFileName(Context context, boolean checkExists, boolean changeLang) {
        String countryFileName;
        // Matching lowercases the language, so "zh_CN" and "ZH_TW" both reach Chinese files, but
        // the language-specific name below keeps the original case.
        String lang = TuyaUtil.getLang(context);
        if (!TextUtils.isEmpty(lang) && (lang.toLowerCase().contains("hans") || lang.toLowerCase().equals("zh_cn"))) {
            countryFileName = "countryList.zh-Hans.json";
        } else if (!TextUtils.isEmpty(lang) && (lang.toLowerCase().contains("hant")
                || "zh_tw".equals(lang.toLowerCase()) || "zh_hk".equals(lang.toLowerCase()) || "zh_mo".equals(lang.toLowerCase()))) {
            countryFileName = "countryList.zh-Hant.json";
        } else {
            // With checkExists, a missing asset falls back to English; for example, language "fr"
            // with no "countryList.fr.json" asset yields "countryList.en.json".
            if (checkExists) {
                countryFileName = "countryList." + lang + ".json";
                if (!AssetFileReader.exists(context, countryFileName)) {
                    countryFileName = "countryList.en.json";
                }
            } else {
                countryFileName = "countryList.en.json";
            }
            // When changeLang is false, this overrides both branches above with the
            // language-specific name, even when that asset is absent.
            if (!changeLang) {
                countryFileName = "countryList." + lang + ".json";
            }
        }
        L.i("CountryUtils", "fileNameTransform: " + countryFileName);
        return countryFileName;
    }

    /**
     * 对象转换
     */
    public static ArrayList<CountryBean> convertToCountryBeans(ArrayList<CountryRespBean> list) {
        // Maps the short response fields: a to abbreviation, c to code, p to spell, and n to both
        // the Chinese and the English name.
        ArrayList<CountryBean> countryList = new ArrayList<>();
        for (CountryRespBean respBean : list) {
            CountryBean countryBean = new CountryBean();
            countryBean.setAbbr(respBean.getA());
            countryBean.setChinese(respBean.getN());
            countryBean.setEnglish(respBean.getN());
            countryBean.setCode(respBean.getC());
            countryBean.setSpell(respBean.getP());
            countryList.add(countryBean);
        }
        return countryList;
    }

    /**
     * 国家列表解析
     */
    public static ArrayList<CountryRespBean> parseCountryRespList(String countrys) {
        ArrayList<CountryRespBean> countryList = null;
        try {
            // Parses twice: first into a generic JSON array, which is written back to text and
            // then bound to CountryRespBean. Invalid JSON is printed and null is returned.
            countryList = (ArrayList<CountryRespBean>) JSON.parseArray(JSON.parseArray(countrys).toJSONString(), CountryRespBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countryList;
    }
}
