/*
 * Both helpers read the display metrics of the context's resources.
 */
package unnamed;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen of the context.
 */
public final class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest. Example: 10dp at density 2.75 is 27.5
        // pixels, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
