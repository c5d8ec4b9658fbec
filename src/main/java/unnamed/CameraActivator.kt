/*
 * Starts QR-code camera pairing through the SDK camera activator, using ssid, password, token and
 * timeout from ActivatorBuilder. A missing ssid or token is reported as INVALID_PARAMETER and
 * nothing is started. Results flow through CameraActivatorListener back to builder.listener, and
 * stop() halts the SDK activator and then calls release().
 */
package unnamed

import android.text.TextUtils
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator

class CameraActivator : ActivatorBase() {

    /**
     * Null until startActivation builds one; calling stop before that only runs release().
     */
    private var cameraActivator: ITuyaCameraDevActivator? = null

    override fun startActivation(builder: ActivatorBuilder) {
        // Only ssid and token are required; an empty password is passed through as given.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(buildErrorBean(ActivatorError.INVALID_PARAMETER.errorCode, "", DeviceConfigType.QC))
            return
        }
        val config = TuyaCameraActivatorBuilder()
                .setContext(builder.context)
                .setSsid(builder.ssid)
                .setPassword(builder.password)
                .setToken(builder.token)
                .setTimeOut(builder.timeout)
                .setListener(CameraActivatorListener(builder, this))

        cameraActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(config)
        cameraActivator?.start()
    }

    override fun stop() {
        cameraActivator?.stop()
        release()
    }
}
