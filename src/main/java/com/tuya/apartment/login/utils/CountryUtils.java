/*
 * Builds static lookup tables from a list of CountryBean entries and answers country-name queries
 * by dialing code. getCountryName fetches the list from CountryUtils2 and refills every table on
 * each call. It then picks the Chinese or English name map by the app context's language. All six
 * maps are static and shared, and they are written in place without being cleared, so repeated
 * fills overwrite entries that have the same key.
 */
package com.tuya.apartment.login.utils;

import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppContextHolder;
import unnamed.CountryUtils2;

public final class CountryUtils {
    /**
     * Keyed by abbreviation, or by abbreviation plus code when an abbreviation repeats with a
     * different code; the value is the code.
     */
    private static final HashMap<String, String> mIdHashMap = new HashMap<>();
    private static final HashMap<String, String> mIdWithEngHashMap = new HashMap<>();
    private static final HashMap<String, String> mIdWithChiHashMap = new HashMap<>();
    private static final HashMap<String, String> mIdWithNamePinYinHashMap = new HashMap<>();
    private static final HashMap<String, String> mCodeWithEngHashMap = new HashMap<>();
    private static final HashMap<String, String> mCodeWithChiHashMap = new HashMap<>();
    private static boolean sInit = false;


    public static void fillCountryMaps(ArrayList<CountryBean> countryList) {
        sInit = true;
        int n = countryList.size();
        L.d("CountryDatahuohuo","putCountryDataToMap size" + n);
        for (int i = 0; i < n; i++) {
            CountryBean bean = countryList.get(i);
            String key = bean.getAbbr();
            // If the abbreviation already maps to a code that does not contain this bean's code,
            // the entry gets a compound key so it does not replace the first one. For example, an
            // existing "AA"→"12" plus a new "AA" with code "3" is stored under "AA3". The check is
            // a substring test, so a new code "1" against "12" keeps key "AA" and overwrites it.
            if (mIdHashMap.containsKey(key) && !mIdHashMap.get(key).contains(bean.getCode())) {
                L.d("CountryDatahuohuo","key " + key + "    code:" + bean.getCode());
                key = bean.getAbbr() + bean.getCode();
            }
            mIdWithChiHashMap.put(key, bean.getChinese());
            mIdWithEngHashMap.put(key, bean.getEnglish());
            mIdHashMap.put(key, bean.getCode());
            mIdWithNamePinYinHashMap.put(key, bean.getSpell());
            // The code-keyed maps keep the last bean seen for a given code.
            mCodeWithEngHashMap.put(bean.getCode(), bean.getEnglish());
            mCodeWithChiHashMap.put(bean.getCode(), bean.getChinese());
        }
        L.d("CountryDatahuohuo","mIdWithEngHashMap size" + mIdWithEngHashMap.size());
    }

    public static String getCountryName(String countryCode) {
        ArrayList<CountryBean> countryList ;
        countryList = CountryUtils2.getCountryList(AppContextHolder.getAppContext());
        fillCountryMaps(countryList);
        // An empty or null code returns "" rather than null, although the maps are still refilled
        // first. An unknown code returns null from the map lookup.
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        if (TyCommonUtil.isZh(AppContextHolder.getAppContext())) {
            return mCodeWithChiHashMap.get(countryCode);
        } else {
            return mCodeWithEngHashMap.get(countryCode);
        }
    }

    public interface CountryDataGetListener {
    }
}
