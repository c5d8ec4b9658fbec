/*
 * Thin static wrappers, callable from Java. One starts a screen for a result through the given
 * activity, and the other reads a string resource through the given context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts screens for a result, and reads strings, for the pairing screens.
 */
object ActivityLauncher {
    @JvmStatic
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun getString(resId: Int, context: Context): String = context.getString(resId)
}
