/*
 * Activates a device over BLE. startActivation checks the uuid and fetches a token through
 * TokenManager when the builder has none, then startBleConfig2 starts the BLE manager's config
 * with that token. TokenCallback writes the fetched token into the builder before calling
 * startBleConfig2. BleConfigListener turns the config outcome into beans handed to the builder's
 * listener. The uuid field is shared with stop, so stop only cancels something after
 * startActivation has stored a non-empty uuid.
 */
package unnamed

import android.text.TextUtils
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

class BleActivator : BaseActivator() {

    private var uuid: String? = null

    override fun stop() {
        // If startActivation has not run yet, or it got an empty uuid, there is nothing to cancel
        // and stop does nothing.
        if (!TextUtils.isEmpty(uuid)) {
            TuyaHomeSdk.getBleManager().stopBleConfig(uuid)
        }
    }

    override fun startActivation(builder: ActivatorBuilder) {
        uuid = builder.uuid
        if (TextUtils.isEmpty(uuid)) {
            // An empty uuid fails at once with INVALID_PARAMETER and an empty message, before any
            // token request is made.
            val errorBean = createErrorBean(ActivatorErrorCode.INVALID_PARAMETER.errorCode, "", ActivatorType.BLE_CAT1)
            builder.listener.a(errorBean)
            return
        }

        if (TextUtils.isEmpty(builder.token)) {
            // The token fetch is asynchronous, so config starts later, from
            // TokenCallback.onSuccess.
            TokenManager.instance.getToken(builder.homeId, TokenCallback(builder, this))
        } else {
            startBleConfig2(builder)
        }
    }

    fun startBleConfig2(builder: ActivatorBuilder) {
        val params = HashMap<String, Any>()
        // The token is the only config parameter, so builder.token must be set first; both paths
        // into this method ensure that.
        params["token"] = builder.token
        TuyaHomeSdk.getBleManager().startBleConfig(builder.homeId, builder.uuid, params, BleConfigListener(builder, this))
    }

    class TokenCallback(
        private val builder: ActivatorBuilder,
        private val activator: BleActivator
    ) : IDataCallBack<String> {
        override fun onSuccess(result: String) {
            builder.token = result
            activator.startBleConfig2(builder)
        }

        override fun onError(errorCode: String, errorMessage: String) {
            // The token request's own errorCode is dropped; only its message travels with
            // GET_TOKEN_FAILURE.
            builder.listener.a(
                activator.createErrorBean(ActivatorErrorCode.GET_TOKEN_FAILURE.errorCode, errorMessage, ActivatorType.BLE_CAT1, activator.uuid)
            )
        }
    }

    class BleConfigListener(
        private val builder: ActivatorBuilder,
        private val activator: BleActivator
    ) : ITuyaBleConfigListener {
        override fun onFail(code: String, msg: String, obj: Any?) {
            val errorBean = obj as? ConfigErrorBean
            // A ConfigErrorBean with either bind-conflict code is reported as a limit bean
            // carrying the bound device's id, name and icon. A missing obj, or one of another
            // type, falls to the generic error path.
            if (errorBean != null && (TextUtils.equals(errorBean.errorCode, "DEVICE_ALREADY_BIND")
                        || TextUtils.equals(errorBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))) {
                val limitBean = TyDeviceActiveLimitBean()
                limitBean.errorCode = errorBean.errorCode
                limitBean.errorMsg = errorBean.errorMsg
                limitBean.iconUrl = errorBean.iconUrl
                limitBean.id = errorBean.devId
                limitBean.name = errorBean.name
                limitBean.uuid = builder.uuid
                limitBean.mode = ActivatorType.BLE_CAT1
                builder.listener.a(limitBean)
            } else {
                // The extra flag is true only when code equals WIFI_PASSWORD_ERROR's code.
                val isWifiError = TextUtils.equals(code, ActivatorErrorCode.WIFI_PASSWORD_ERROR.errorCode)
                builder.listener.a(activator.createErrorBean(code, msg, ActivatorType.BLE_CAT1, activator.uuid, isWifiError))
            }
        }

        override fun onSuccess(deviceBean: DeviceBean) {
            builder.listener.onActiveSuccess(deviceBean)
        }
    }

    companion object
}
