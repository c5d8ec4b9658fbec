/*
 * Returns the app's package name from a context, callable statically from Java.
 */
package unnamed

import android.content.Context

object PackageUtils {
    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName
}
