/*
 * Process-wide store that carries an activation result from the code that produces it to screens
 * that show it. setResult stores copies of the device and failure lists and notifies the device
 * listener. A listener registered later is replayed the stored lists. The lists can be written to
 * a Bundle as JSON and read back from it, so the result survives recreation of the host screen. A
 * separate result listener receives success and failed-device reports.
 */
package unnamed

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.tuya.smart.activator.bind.success.api.interfaces.IResultListener
import com.tuya.smart.activator.bind.success.interfaces.IDeviceResultListener
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.sdk.bean.DeviceBean

object DeviceResultHolder {
    private var deviceResultListener: IDeviceResultListener? = null
    private var deviceList: List<DeviceBean>? = null
    private var failureList: List<TyDeviceActiveLimitBean>? = null
    private var resultListener: IResultListener? = null

    @JvmStatic
    fun setResult(deviceList: List<out DeviceBean>, failureList: List<out TyDeviceActiveLimitBean>) {
        // Fresh ArrayLists keep the stored result independent of the caller's list objects,
        // although the elements themselves are shared.
        val devices = ArrayList<DeviceBean>()
        val failures = ArrayList<TyDeviceActiveLimitBean>()
        devices.addAll(deviceList)
        failures.addAll(failureList)
        this.deviceList = devices
        this.failureList = failures
        deviceResultListener?.onDeviceResult(devices, failures)
    }

    @JvmStatic
    fun saveInstanceState(outState: Bundle) {
        // The keys "DeviceList" and "FailureList" must match the ones read in
        // restoreInstanceState.
        if(deviceList != null) {
            outState.putString("DeviceList", JSON.toJSONString(deviceList))
        }

        if(failureList != null) {
            outState.putString("FailureList", JSON.toJSONString(failureList))
        }

    }

    @JvmStatic
    fun setDeviceResultListener(listener: IDeviceResultListener?) {
        deviceResultListener = listener
        // This replays the last result to a listener that registers after setResult. Both lists
        // must be non-null, which setResult always ensures.
        if(deviceList != null && failureList != null) {
            deviceResultListener?.onDeviceResult(deviceList!!, failureList!!)
        }

    }

    @JvmStatic
    fun setResultListener(listener: IResultListener?) {
        resultListener = listener
    }

    @JvmStatic
    fun notifyResult(success: Boolean, failDevs: List<String>) {
        // The report is dropped when no result listener is registered.
        resultListener?.onResult(success, failDevs)
    }

    @JvmStatic
    fun onComplete(success: Boolean) {
    }

    @JvmStatic
    fun clear() {
        // deviceResultListener is left in place, so only the result listener and the stored lists
        // are reset.
        resultListener = null
        deviceList = null
        failureList = null
    }

    fun restoreInstanceState(bundle: Bundle?) {
        if(bundle != null) {
            val deviceJson = bundle.getString("DeviceList")
            val failureJson = bundle.getString("FailureList")
            // Both lists are overwritten whenever a bundle is given, even if it holds neither key.
            deviceList = JSON.parseArray(deviceJson, DeviceBean::class.java)
            failureList = JSON.parseArray(failureJson, TyDeviceActiveLimitBean::class.java)
        }

    }
}
