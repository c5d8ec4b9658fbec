/*
 * Wraps one device taken from the device plugin, sending data-point commands to it and passing its
 * data-point reports to a single status listener as maps keyed by code. The init block looks up
 * the plugin service, creates the device, registers this object as its listener and keeps the list
 * and home data managers. If the plugin is missing, all three stay null and publishing does
 * nothing. Incoming reports are converted one of two ways depending on whether the device's
 * product is standard. onDestroy releases the device and drops the listener.
 */
package unnamed

import android.text.TextUtils

import com.tuya.onelock.android.panel.api.IDPControlManager
import com.tuya.onelock.android.panel.api.IDpStatusListener
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.sdk.api.ITuyaDeviceListManager

class DeviceDpManager(devId: String?) : IDevListener, IDPControlManager {
    private val tag = "DeviceDPManager"
    private val device: ITuyaDevice?
    private var statusListener: IDpStatusListener? = null
    private val deviceListManager: ITuyaDeviceListManager?
    private val homeDataManager: ITuyaHomeDataManager?

    init {
        val plugin = PluginManager.service(ITuyaDevicePlugin::class.java)
        device = plugin?.newDeviceInstance(devId)
        device?.registerDevListener(this)
        deviceListManager = plugin?.tuyaSmartDeviceInstance
        homeDataManager = plugin?.dataInstance

    }


    /**
     * Returns false when the home data manager or the device's response bean is missing; otherwise
     * the list manager decides by product id.
     */
    fun isStandardDevice(devId: String?): Boolean {
        if (null != homeDataManager) {
            val bean = homeDataManager.getDevRespBean(devId)
            if (null != bean) {
                val id = bean.productId
                return deviceListManager!!.isStandardProduct(id)
            }
        }
        return false
    }

    override fun onDestroy() {
        device?.onDestroy()
        statusListener = null
    }

    /**
     * Any update with a non-empty devId is reported to the listener as onDpError; nothing is
     * reported for an empty or null id.
     */
    override fun onDevInfoUpdate(devId: String?) {
        if (!TextUtils.isEmpty(devId)) {
            if (null != statusListener) {
                statusListener!!.onDpError(devId!!)
            }
        }
    }

    override fun onStatusChanged(devId: String?, online: Boolean) {}
    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}
    override fun onRemoved(devId: String?) {}
    /**
     * Standard products are converted with DpSchemaMerger and the device's code schema map; others
     * use the list manager's standard converter. The resulting map is only delivered when a
     * listener is set.
     */
    override fun onDpUpdate(devId: String?, dpStr: String?) {
        L.d(tag, "devId:$devId  dpStr:$dpStr")
        val dpCode: Map<String, Any>
        if (isStandardDevice(devId)) {
            L.d(tag, "onDpUpdate : $devId is standard")
            dpCode = DpSchemaMerger.convertIdToCodeMap(dpStr, deviceListManager?.getDpCodeSchemaMap(devId))
        } else {
            L.d(tag, "onDpUpdate : $devId is non-standard")
            dpCode = deviceListManager!!.standardConverter!!.convertIdToCodeMap(dpStr, devId)
        }
        L.i(tag, "dpCode:$dpCode")
        if (null != statusListener) {
            statusListener!!.onDpUpdate(dpCode)
        }
    }

    override fun setStatusListener(listener: IDpStatusListener?) {
        statusListener = listener
    }

    /**
     * The id is sent as a decimal string, so 42 is published as "42" under the ID code.
     */
    fun publishIdValue(id: Long) {
        val idList = mapOf(DpCodes.ID.code to id.toString())
        publishDps(idList)
    }

    fun publishBluetoothUnlock(data: Int) {
        // The value is the hex text of 1 followed directly by the hex text of data, sent under the
        // bluetooth_unlock key.
        val map = mapOf("bluetooth_unlock" to HexUtils.toHex(1) + HexUtils.toHex(data))
        publishDps(map)
    }

    /**
     * The outcome is only logged; callers get no callback, and a null device drops the command
     * without logging an error.
     */
    override fun publishDps(command: Map<String, Any?>) {
        L.i(tag, "command:" + command.toString())
        if (device != null) {
            device.publishCommands(command, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e(tag, "code:$code error:$error")
                }

                override fun onSuccess() {
                    L.i(tag, "publishSuccess")
                }
            })
        }
    }

    /**
     * Returns null when the plugin, and so the list manager, was unavailable.
     */
    fun getDpCodeSchemaMap(devId: String): Map<String, SchemaBean>? {
        return deviceListManager?.getDpCodeSchemaMap(devId)
    }
}
