/*
 * Runs device activation over BLE and turns the activator's outcomes into DeviceActiveEvent
 * objects posted on the SDK event bus. startActivating picks the path by needWifi, and this
 * presenter is passed as the listener, so results come back through its callbacks. Success and
 * limit results are posted 2500 ms later on the base presenter's mHandler, while plain errors are
 * posted at once. Stopping goes through a confirm dialog that sets the shared stopped flag,
 * cancels the activator and finishes the activity.
 */
package unnamed

import android.app.Activity

import androidx.fragment.app.Fragment

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.contract.IBindDeviceView
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class DeviceActivePresenter : DeviceActiveBasePresenter, ITyDeviceActiveListener {
    private val deviceUuid: String
    private val scanConfig: DeviceScanConfigBean?
    private val needWifi: Boolean
    private val activator: DeviceActivator
    /**
     * Returns early once stopped is set, so after a confirmed stop no further dialog is shown;
     * confirming sets stopped before cancelling.
     */
    override fun showStopConfirmDialog() {
        if (stopped) {
            return
        }
        FamilyDialogUtils.a(activity,
            activity.getString(R.string.ty_simple_confirm_title),
            activity.getString(R.string.ty_add_stop),
            activity.getString(R.string.ty_confirm),
            activity.getString(R.string.cancel),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    stopped = true
                    stopActivating()
                }

                override fun a() {}
            })
    }

    override fun startActivating() {
        super.startActivating()
        // Tracking starts before either activation call, so every attempt is recorded even if it
        // fails at once.
        ActivatorTracker.trackStart(deviceUuid)
        // With Wi-Fi, the ssid, password and token from the base presenter go to the activator;
        // without it, only the device uuid is passed.
        if (needWifi) {
            activator.startBleWifiActivation(deviceUuid, ssid, password, token, this)
        } else {
            activator.startBleCat1Activation(deviceUuid, this)
        }
    }

    override fun stopActivating() {
        activator.cancelActivation()
        activity.finish()
    }

    /**
     * Tracking is closed right away, but the event waits 2500 ms; devId and name are read from
     * deviceBean when the delayed block runs.
     */
    override fun onActiveSuccess(deviceBean: DeviceBean) {
        //激活成功
        ActivatorTracker.trackEnd()
        ActivatorTracker.trackComplete()
        mHandler.postDelayed({
            val id = deviceBean.devId
            val name = deviceBean.name
            postEvent(deviceBean, id, deviceUuid, name, DeviceActiveEvent.Status.SUCCESS)
        }, 2500)
    }

    /**
     * Posts a FAIL event immediately with empty devId and name and the error's code and message;
     * it makes no tracker calls.
     */
    override fun a(errorBean: TyDeviceActiveErrorBean) {
        postEvent(
            null, "", deviceUuid, "", DeviceActiveEvent.Status.FAIL,
            errorBean.errCode, errorBean.errMsg
        )
    }

    /**
     * Unlike the error path, this one closes tracking and is delayed like success, and it carries
     * the limit bean's id, name, code and message plus the bean itself.
     */
    override fun a(limitBean: TyDeviceActiveLimitBean) {
        ActivatorTracker.trackEnd()
        ActivatorTracker.trackComplete()
        mHandler.postDelayed({
            val id = limitBean.id
            val name = limitBean.name
            postEvent(
                null, id, deviceUuid, name, DeviceActiveEvent.Status.FAIL,
                limitBean.errorCode, limitBean.errorMsg, limitBean
            )
        }, 2500)
    }

    override fun a(devId: String) {
    }

    override fun b(devId: String) {
    }

    /**
     * Scan config and device are set after construction; device is null for every failure event.
     */
    private fun postEvent(
        deviceBean: DeviceBean?,
        devId: String,
        uuid: String,
        name: String,
        status: DeviceActiveEvent.Status,
        errCode: String = "",
        errMsg: String = "",
        limitBean: TyDeviceActiveLimitBean? = null
    ) {
        val event = DeviceActiveEvent(
            devId, uuid, name, status, errCode, errMsg, limitBean
        )
        event.setScanConfig(scanConfig)
        event.device = deviceBean
        TuyaSdk.getEventBus().post(event)
    }

    /**
     * The base presenter receives fragment.activity, while the activator gets the activity
     * argument; the activator is built last because it needs mHandler from the base class and the
     * stored scanConfig.
     */
    constructor(
        activity: Activity, fragment: Fragment, deviceView: IBindDeviceView, mDeviceUUID: String, scanConfigBean: DeviceScanConfigBean?, mIsNeedWifi: Boolean
    ) : super(fragment.activity, fragment, deviceView) {
        deviceUuid = mDeviceUUID
        scanConfig = scanConfigBean
        needWifi = mIsNeedWifi
        activator = DeviceActivator(activity, mHandler, scanConfig)
    }
}
