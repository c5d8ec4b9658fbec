/*
 * Posts a DevIdHolder for the device id on the Tuya SDK event bus.
 */
package unnamed

import com.tuya.smart.sdk.TuyaSdk

class DeviceEvents {
    companion object {
        fun postDeviceEvent(devId: String) {
            TuyaSdk.getEventBus().post(DevIdHolder(devId))
        }
    }
}
