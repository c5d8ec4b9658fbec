/*
 * Builds identity keys of the form "className@hashCode" for activities and fragments, extracts a
 * fragment's tag, and reduces such keys to a simple class name.
 */
package unnamed

import android.app.Activity

import androidx.fragment.app.Fragment

object PageNameUtils {
    @JvmStatic
    fun getActivityKey(activity: Activity): String {
        val componentName = activity.componentName
        return componentName.className + "@" + activity.hashCode()
    }

    @JvmStatic
    fun getFragmentKey(fragment: Fragment): String {
        return fragment.javaClass.name + "@" + fragment.hashCode()
    }

    @JvmStatic
    fun getFragmentTag(fragment: Fragment): String? {
        var fName = fragment.tag
        if (fName != null) {
            // Only a tag with this prefix that splits into exactly four colon parts is shortened,
            // for example "android:switcher:7:2" becomes "2".
            if (fName.startsWith("android:switcher:")
                && fName.split(":").toTypedArray().size == 4
            ) {
                fName = fName.split(":").toTypedArray()[3]
            }
        }
        return fName
    }

    @JvmStatic
    fun normalizePage(page: String): String {
        var normalPage = page
        if (page.contains("@")) {
            normalPage = page.split("@").toTypedArray()[0]
        }
        if (normalPage.contains(".")) {
            normalPage = normalPage.split(".").toTypedArray().last()
        }
        return normalPage
    }
}
