/*
 * Starts camera device activation through the Tuya home SDK from an ActivatorBuilder token, and
 * relays the SDK callbacks to that builder's listener, always tagged with the QC_NO_WIFI type.
 * start checks the token, builds the SDK camera activator with a listener that holds both the
 * builder and this task, and keeps the activator so stop can halt it before release runs. The
 * listener passes results through the task's checkLimit and checkDevice before forwarding them.
 */
package unnamed

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class CameraActivatorTask : BaseActivator() {
    private var activator: ITuyaCameraDevActivator? = null

    override fun start(builder: ActivatorBuilder) {
        // An empty or null token reports INVALID_PARAMETER with an empty message and returns
        // before any SDK activator is created, so a later stop only calls release.
        if (TextUtils.isEmpty(builder.token)) {
            val error = buildError(ActivatorErrorCode.INVALID_PARAMETER.errorCode, "", ActivatorType.QC_NO_WIFI)
            builder.listener.onActiveError(error)
            return
        }

        val cameraActivatorBuilder = TuyaCameraActivatorBuilder()
            .setContext(builder.context)
            .setToken(builder.token)
            .setTimeOut(builder.timeout)
            .setListener(CameraActivatorListener(builder, this))
        activator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(cameraActivatorBuilder)
        activator?.start()
    }

    override fun stop() {
        activator?.stop()
        release()
    }

    class CameraActivatorListener (private val builder: ActivatorBuilder, private val task: CameraActivatorTask) : ITuyaSmartCameraActivatorListener {
        override fun onQRCodeSuccess(qrcodeUrl: String) {
            //do nothing
        }

        override fun onError(errorCode: String, errorMsg: String) {
            //超限处理
            if ("1007" == errorCode) {
                // For code "1007" the message text is parsed as a JSON array of limit beans, and a
                // null or empty result reports nothing at all.
                val limitList = JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                if (limitList != null && limitList.isNotEmpty()) {
                    for (limitBean in limitList) {
                        // Only beans accepted by checkLimit reach onActiveLimit, and each one is
                        // reported separately.
                        if (task.checkLimit(limitBean)) {
                            limitBean.setMode(ActivatorType.QC_NO_WIFI)
                            builder.listener.onActiveLimit(limitBean)
                        }
                    }
                }
            } else {
                builder.listener.onActiveError(task.buildError(errorCode, errorMsg, ActivatorType.QC_NO_WIFI))
            }
        }

        override fun onActiveSuccess(deviceBean: DeviceBean) {
            if (task.checkDevice(deviceBean)) {
                builder.listener.onActiveSuccess(deviceBean)
            }
        }
    }
}
