/*
 * Starts the intent, finishes the caller if asked, then applies the transition.
 */
package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Starts a screen with the given enter and exit animations (-1: the system's).
 */
object ActivityAnimationUtils {
    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent, enterAnim: Int, exitAnim: Int, finish: Boolean) {
        activity.startActivity(intent)
        if (finish) {
            activity.finish()
        }
        // Applied after startActivity and finish so it covers the transition just started. With -1
        // it is skipped, and exitAnim is ignored.
        if (enterAnim != -1) {
            activity.overridePendingTransition(enterAnim, exitAnim)
        }
    }
}
