/*
 * Tells whether the first locale of the current resources configuration has the language code zh.
 */
package unnamed;

import android.content.Context;

/**
 * Questions about the language the app shows.
 */
public final class LocaleUtil {

    public static boolean isChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
