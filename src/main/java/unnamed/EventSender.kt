/*
 * Emits a named event with a map payload through React Native's RCTDeviceEventEmitter, where
 * JavaScript listeners registered under that name receive it.
 */
package unnamed

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

object EventSender {
    /**
     * 发送事件给 JS
     */
    fun sendEvent(reactContext: ReactContext, eventName: String, params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }
}
