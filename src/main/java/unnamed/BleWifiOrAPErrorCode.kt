package unnamed

import java.io.Serializable

/**
 * The error code a BLE+Wi-Fi or AP pairing failed with, handed to the failure page.
 */
class BleWifiOrAPErrorCode(val code: String) : Serializable
