/*
 * Reports whether either the GPS or the network location provider is enabled.
 */
package unnamed

import android.content.Context
import android.location.LocationManager

/**
 * Whether the location service (GPS or network) is on.
 */
object LocationUtils {
    @JvmStatic
    fun isOpenGPS(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The network provider is asked only when GPS is off.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
