/*
 * Colours the toolbar view when one is found, then the status bar, passing as the last argument
 * whether statusColor is light, with luminance above 0.5; white is 1.0, black 0.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.core.graphics.ColorUtils

/**
 * Colours a screen's toolbar (R.id.toolbar_top_view, where the layout has one) and its status bar.
 */
object ToolbarUtils {
    @JvmStatic
    fun setupToolbar(activity: Activity, color: Int, fitsSystemWindows: Boolean, statusColor: Int) {
        activity.findViewById<View>(R.id.toolbar_top_view)?.setBackgroundColor(color)
        SystemBarUtils.setStatusBarColor(activity, statusColor, fitsSystemWindows, ColorUtils.calculateLuminance(statusColor) > 0.5)
    }
}
