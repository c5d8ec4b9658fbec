/*
 * Forwards activation callbacks to builder.listener, but reports a device only when
 * activator.accepts approves it. Step updates are ignored.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class ActivatorListener(private val builder: ActivatorBuilder, private val activator: GatewayRouterActivator) : ITuyaSmartActivatorListener {
    override fun onActiveSuccess(deviceBean: DeviceBean) {
        if (activator.accepts(deviceBean))
            builder.listener.onActiveSuccess(deviceBean)
    }

    override fun onStep(step: String, data: Any) {
    }

    /**
     * For code 1007, errorMsg holds a JSON array of TyDeviceActiveLimitBean, and each accepted
     * entry is marked GW_ROUTER and reported through onLimitExceeded. Any other code becomes one
     * onFailure.
     */
    override fun onError(errorCode: String, errorMsg: String) {
        if ("1007" == errorCode) {
            val limitDev: List<TyDeviceActiveLimitBean>? = JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
            // If parsing yields null, nothing is reported at all.
            limitDev?.forEach {
                if (activator.accepts(it)) {
                    it.mode = ActivatorType.GW_ROUTER
                    builder.listener.onLimitExceeded(it)
                }
            }
        } else
            builder.listener.onFailure(activator.createError(errorCode, errorMsg, ActivatorType.GW_ROUTER))
    }
}
