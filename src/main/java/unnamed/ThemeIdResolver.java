/*
 * Reads the raw attribute from the res-auto namespace without resolving references; null when
 * attrs is null or the attribute is absent.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker theme a view's layout names (attribute tyThemeID), or null.
 */
public final class ThemeIdResolver {
    private ThemeIdResolver() {
    }

    public static String resolve(Context context, AttributeSet attrs) {
        return attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "tyThemeID");
    }
}
