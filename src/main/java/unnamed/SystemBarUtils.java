/*
 * Window helpers for an Activity. One sets the status bar colour, the status bar icon shade and
 * fitsSystemWindows. The other lays content out under the system bars and tints the navigation
 * bar.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class SystemBarUtils {

    /**
     * Colours the status bar; darkIcons asks for dark status-bar icons on a light colour, and
     * fitsSystemWindows keeps the content below the bar.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean fitsSystemWindows, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; the other visibility flags already set are kept.
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        decor.setFitsSystemWindows(fitsSystemWindows);
    }

    public static void applyNavigationBarColor(Activity activity, int navigationBarColor, int alpha) {
        // The comparison is strictly greater, so this block runs only from API 22.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Replaces all existing visibility flags, including any light-status-bar bit, rather
            // than adding to them.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            int colorWithAlpha = navigationBarColor;

            // Alpha 0 keeps the colour's own alpha; any other value replaces it, e.g. 0xFF112233
            // with alpha 128 gives 0x80112233.
            if (alpha != 0) {
                colorWithAlpha = Color.argb(alpha, Color.red(navigationBarColor), Color.green(navigationBarColor),
                        Color.blue(navigationBarColor));
            }
            activity.getWindow().setNavigationBarColor(colorWithAlpha);
        }
    }

}
