/*
 * Global switchable logger that writes info-level messages under a mutable tag.
 */
package unnamed

import android.util.Log

object ThemeLogger {
    var enabled = false
    var tag = "Theme-Log"

    fun log(msg: String) {
        if (!enabled) return
        Log.i(tag, msg)
    }
}
