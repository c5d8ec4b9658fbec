/*
 * Keeps the app's theme mode as an integer in SettingsStore2 under ty_theme_current_mode and
 * forces the application Resources into night or non-night uiMode. setCurrentMode updates
 * ThemeConfig, records a tracking value, applies the uiMode and then persists the mode.
 * isSystemNightMode reads the night bits from a configuration cached by cacheConfiguration, or
 * from the live resources.
 */
package unnamed

import android.content.res.Configuration

object ThemeManager2 {
    private var cachedConfiguration: Configuration? = null

    /**
     * Read from storage on every access; defaults to 2 when nothing has been saved.
     */
    var currentMode: Int
        get() {
            val application = AppContextHolder.getApplication()
            return SettingsStore2.getInt(application, "ty_theme_current_mode", 2)
        }
        set(value) = SettingsStore2.putInt(AppContextHolder.getApplication(), "ty_theme_current_mode", value)

    fun isDarkMode(): Boolean {
        return currentMode == 3
    }

    fun isLightMode(): Boolean {
        return currentMode == 1
    }

    /**
     * Masks uiMode with 0x30 (UI_MODE_NIGHT_MASK) and compares the result to 0x20
     * (UI_MODE_NIGHT_YES). The cached configuration is preferred once one has been stored.
     */
    fun isSystemNightMode(): Boolean {
        val cached = cachedConfiguration
        return if (cached != null) {
            (cached.uiMode and 0x30) == 0x20
        } else {
            val resources = AppContextHolder.getApplication().getResources()
            (resources.configuration.uiMode and 0x30) == 0x20
        }
    }

    /**
     * Mode 1 sets nightMode false, tracks 2 and applies night true. Mode 3 sets nightMode to the
     * opposite of the system state, tracks -1 and applies the system state. Any other mode sets
     * nightMode true, tracks 1 and applies night false.
     */
    fun setCurrentMode(mode: Int) {
        val trackValue: Int
        when (mode) {
            1 -> {
                ThemeConfig.config.nightMode = false
                trackValue = 2
            }
            3 -> {
                ThemeConfig.config.nightMode = !isSystemNightMode()
                trackValue = -1
            }
            else -> {
                ThemeConfig.config.nightMode = true
                trackValue = 1
            }
        }
        Tracker.track(trackValue)
        when (trackValue) {
            -1 -> applyNightMode(isSystemNightMode())
            2 -> applyNightMode(true)
            else -> applyNightMode(false)
        }
        val application = AppContextHolder.getApplication()
        SettingsStore2.putInt(application, "ty_theme_current_mode", mode)
    }

    /**
     * Returns true and stores a copy only when the uiMode differs from the cached one, or from the
     * live resources when nothing is cached yet. A null configuration returns false and leaves the
     * cache untouched.
     */
    fun cacheConfiguration(configuration: Configuration?): Boolean {
        val modeChanged = if (configuration != null && cachedConfiguration != null) {
            cachedConfiguration!!.uiMode != configuration.uiMode
        } else if (configuration != null) {
            configuration.uiMode != AppContextHolder.getApplication().getResources().configuration.uiMode
        } else false

        if (modeChanged) {
            // setTo copies the values into a new Configuration, so later changes to the caller's
            // object do not alter the cache.
            cachedConfiguration = Configuration().apply { setTo(configuration!!) }
            return true
        }
        return false
    }

    /**
     * Example: uiMode 0x21 with night false becomes 0x01 after clearing 0x30, then 0x11 after
     * adding UI_MODE_NIGHT_NO. The live configuration object is changed in place and pushed back
     * through updateConfiguration.
     */
    fun applyNightMode(night: Boolean) {
        val displayMetrics = AppContextHolder.getApplication().getResources().displayMetrics
        val configuration = AppContextHolder.getApplication().getResources().configuration
        configuration.uiMode = configuration.uiMode and 0x30.inv()
        configuration.uiMode = configuration.uiMode or if (night) 0x20 else 0x10
        AppContextHolder.getApplication().getResources().updateConfiguration(configuration, displayMetrics)
    }
}
