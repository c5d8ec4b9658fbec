/*
 * Dark-mode settings model that passes its other calls to ThemeColorProvider: two getters return
 * its switch state and mode type as ints, and three actions switch dark mode on, switch it off, or
 * refresh it.
 */
package unnamed

import android.content.Context
import com.tuya.com.personal_setting.model.IDarkColorModeModel
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel

class DarkColorModeModel(context: Context, safeHandler: SafeHandler) : BaseModel(context, safeHandler),
    IDarkColorModeModel {
    /**
     * Mutable key names that no method in this class reads.
     */
    companion object {
        var emptyKey = "empty"
        var darkModeSwitchKey = "dark_mode_switch"
        var darkModeKey = "dark_mode"
    }

    override fun O(): Int {
        return ThemeColorProvider.getDarkModeSwitchState()
    }

    override fun L(): Int {
        return ThemeColorProvider.getDarkModeType()
    }

    /**
     * Holds nothing of its own, so there is nothing to release.
     */
    override fun onDestroy() {
    }

    override fun a0() {
        ThemeColorProvider.switchOnDarkMode()
    }

    override fun e0() {
        ThemeColorProvider.switchOffDarkMode()
    }

    override fun z() {
        ThemeColorProvider.refreshDarkMode()
    }
}
