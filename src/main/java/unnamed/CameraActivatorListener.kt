/*
 * Turns SDK camera activator callbacks into calls on builder.listener. CameraActivator decides
 * which results are reported and builds the error beans, and every reported result is tagged with
 * the QC mode.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

internal class CameraActivatorListener(
        private val builder: ActivatorBuilder,
        private val activator: CameraActivator
) : ITuyaSmartCameraActivatorListener {

    /**
     * The QR code URL is ignored.
     */
    override fun onQRCodeSuccess(qrcodeUrl: String) {}

    override fun onError(errorCode: String, errorMsg: String) {
        // For error 1007 the message is a JSON array of limit beans
        if ("1007" == errorCode) {
            val results = JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
            // Each parsed record that passes shouldReportFailure is tagged QC and reported as a
            // limit; a null or empty parse reports nothing.
            if (results?.isEmpty() == false) {
                for (bean in results) {
                    if (activator.shouldReportFailure(bean)) {
                        bean.mode = DeviceConfigType.QC
                        builder.listener.onActiveLimited(bean)
                    }
                }
            }
        } else {
            // Any other error code becomes a single error bean.
            builder.listener.onActiveError(activator.buildErrorBean(errorCode, errorMsg, DeviceConfigType.QC))
        }
    }

    override fun onActiveSuccess(device: DeviceBean) {
        // A success is forwarded only when the activator approves it.
        if (activator.shouldReportSuccess(device)) {
            builder.listener.onActiveSuccess(device)
        }
    }
}
