/*
 * Static helpers over the phone's default Bluetooth adapter.
 */
package unnamed

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent

/**
 * The phone's Bluetooth: whether it is on, and asking the user to turn it on.
 */
object BluetoothHelper {
    /**
     * Reports false on a phone with no Bluetooth adapter, where the default adapter is null.
     */
    @JvmStatic
    fun isBluetoothEnabled(activity: Activity): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    /**
     * The user's answer comes back to the activity's onActivityResult with this requestCode.
     */
    @JvmStatic
    fun openBluetooth(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode)
    }
}
