package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The theme id a picker widget names in its layout (app:tyThemeId); null when none.
 */
public final class ThemeIdResolver {
    private ThemeIdResolver() {
    }

    public static String resolve(Context context, AttributeSet attrs) {
        return attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "tyThemeId");
    }
}
