/*
 * Starts a gateway-router activation from an ActivatorBuilder and keeps the created activator so
 * stop can halt it. Results come back through ActivatorListener, bound to the same builder and
 * this activator.
 */
package unnamed

import android.text.TextUtils
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator

class GatewayRouterActivator : BaseActivator() {
    private  var mTuyaActivator:ITuyaActivator? = null

    override fun startActivation(builder: ActivatorBuilder) {
        // Missing or empty devIds, or an empty token, reports INVALID_PARAMETER with an empty
        // message and starts nothing.
        if (builder.devIds  == null || builder.devIds.isNullOrEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onFailure(createError(ActivatorErrorCode.INVALID_PARAMETER.errorCode, "", ActivatorType.GW_ROUTER))
            return
        }
        val activator = TuyaHomeSdk.getActivatorInstance().newGatewayRouterDevActivator(
                TuyaAutoConfigActivatorBuilder()
                        .setContext(builder.context)
                        .setDevIds(builder.devIds)
                        .setToken(builder.token)
                        .setTimeOut(builder.timeOut)
                        .setListener(ActivatorListener(builder, this))

        )
        activator.start()
        // Stored only after start; if no activation began, stop skips it and still calls release.
        mTuyaActivator = activator
    }

    override fun stop() {
        mTuyaActivator?.stop()
        release()
    }
}
