/*
 * Starts auto-config activation for the device ids and token in an ActivatorBuilder and relays the
 * outcome to that builder's listener. start checks its input first, then builds and starts an SDK
 * activator. That activator's callback turns SDK errors into buildError results tagged FREE_PASS,
 * and it uses shouldNotify and shouldNotifyLimit from ActivatorBase to decide which results reach
 * the listener. stop halts the SDK activator and then calls reset.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder
import com.tuya.smart.sdk.api.ITuyaActivator
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener
import com.tuya.smart.sdk.bean.DeviceBean

class AutoConfigActivator : ActivatorBase() {

    /**
     * Set only by start. It stays null until the first valid start, so the ?. call in stop does
     * nothing before then.
     */
    private var activator: ITuyaActivator? = null

    override fun start(builder: ActivatorBuilder) {
        // An empty id list or an empty token fails at once with INVALID_PARAMETER and an empty
        // message. No SDK activator is created, so activator keeps its previous value.
        if (null == builder.devIds || builder.devIds.isEmpty() ||
            TextUtils.isEmpty(builder.token)
        ) {
            builder.listener.onError(
                buildError(
                    ActivatorError.INVALID_PARAMETER.errorCode,
                    "",
                    DeviceConfigType.FREE_PASS
                )
            )
            return
        }

        activator = TuyaHomeSdk.getActivatorInstance()
            .newAutoConfigDevActivator(
                TuyaAutoConfigActivatorBuilder()
                    .setContext(builder.context)
                    .setDevIds(builder.devIds)
                    .setToken(builder.token)
                    .setTimeOut(builder.timeOut)
                    .setListener(object : ITuyaSmartActivatorListener {
                        override fun onError(errorCode: String, errorMsg: String) {
                            // Code "1007" is not reported as an error. Instead errorMsg is parsed
                            // as a JSON array of limit beans, and each bean accepted by
                            // shouldNotifyLimit is tagged FREE_PASS and sent through onLimitBean.
                            // A null or empty array reports nothing at all.
                            if ("1007" == errorCode) {
                                JSON.parseArray(errorMsg, TyDeviceActiveLimitBean::class.java)
                                    ?.takeIf { it.isNotEmpty() }?.forEach {
                                        if (shouldNotifyLimit(it)) {
                                            it.mode = DeviceConfigType.FREE_PASS
                                            builder.listener.onLimitBean(it)
                                        }
                                    }
                            } else builder.listener.onError(
                                buildError(
                                    errorCode,
                                    errorMsg,
                                    DeviceConfigType.FREE_PASS
                                )
                            )
                        }

                        override fun onStep(step: String?, data: Any?) {

                        }

                        // Only devices accepted by shouldNotify reach the listener.
                        override fun onActiveSuccess(devBean: DeviceBean) {
                            if (shouldNotify(devBean)) {
                                builder.listener.onActiveSuccess(devBean)
                            }
                        }
                    })
            ).apply { start() }
    }

    override fun stop() {
        activator?.stop()
        // reset runs after the SDK activator is stopped, so base-class state is cleared only once
        // no more callbacks are expected from this run.
        reset()
    }

}
