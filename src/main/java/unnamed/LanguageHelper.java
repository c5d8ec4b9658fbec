/*
 * Keeps a static list of available languages and looks one up by a code string such as "en_US",
 * matching language and region without regard to case. setLanguages replaces the whole list, and
 * null or empty input leaves it empty.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.multilingual.bean.LanguageBean;

import java.util.ArrayList;

public class LanguageHelper {
    public static ArrayList<LanguageBean> languages = new ArrayList<LanguageBean>();

    public static void setLanguages(ArrayList<LanguageBean> languageList) {
        languages.clear();
        if (languageList != null && languageList.size() > 0) {
            languages.addAll(languageList);
        }
    }

    public static LanguageBean findLanguage(String codeRegion) {
        if (TextUtils.isEmpty(codeRegion)) {
            return null;
        }
        // Example: "zh_CN" gives code "zh" and region "CN", while "en" alone gives region "auto",
        // so it matches only a bean whose region is "auto".
        String[] temps = codeRegion.split("_");
        String languageCode = temps[0];
        String languageRegion = temps.length > 1 ? temps[1] : "auto";

        if (languages != null && languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                LanguageBean temp = languages.get(i);
                // The first match in list order is returned.
                if (languageCode.equalsIgnoreCase(temp.getLanguageCode()) && languageRegion.equalsIgnoreCase(temp.getLanguageRegion())) {
                    return temp;
                }
            }
        }
        return null;
    }
}
