/*
 * Static accessors for the pairing screens' look. The colour is resolved on every call, through
 * AppContextHolder's context.
 */
package unnamed

import androidx.core.content.ContextCompat

/**
 * The app's theme for the pairing screens: its style, its colour and the status bar's colour.
 */
object SettingsHolder {
    @JvmStatic
    fun getThemeResId(): Int = R.style.AppTheme

    @JvmStatic
    fun getThemeColor(): Int = ContextCompat.getColor(AppContextHolder.getAppContext(), R.color.toolbar_backgroud)

    /** The status bar takes the theme colour. */
    @JvmStatic
    fun getStatusColor(themeColor: Int): Int = themeColor
}
