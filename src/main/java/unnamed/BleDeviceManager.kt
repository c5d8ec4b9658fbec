/*
 * Drives a Bluetooth LE connection to one device identified by devId, registering itself with the
 * plugin-provided BLE manager and device instance at construction. connect() checks BLE support,
 * whether Bluetooth is on and the location permission, then starts a forced direct connection and
 * arms a main-thread timeout message. The BLE status callback cancels that timeout on CONNECTED.
 * Device status callbacks report connected or error to the single IBLEConnectListener set through
 * setConnectListener. onDestroy unregisters from the managers and drops the listener and handler.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.tuya.onelock.android.panel.api.IBLEConnectListener
import com.tuya.onelock.android.panel.api.IBluetoothManager
import com.tuyasmart.stencil.utils.CheckPermissionUtils
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.api.BleConnectStatusListener
import com.tuya.smart.android.ble.builder.BleConnectBuilder
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.interior.api.ITuyaBlePlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.ITuyaDevice

import java.util.ArrayList

class BleDeviceManager : BleConnectStatusListener, IDevListener, Handler.Callback,
    IBluetoothManager {

    private val TAG = "BluetoothManager"

    private val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION
    private lateinit var context: Context
    private var devId: String? = null
    private var handler: Handler? = null
    private var device: ITuyaDevice? = null
    private var bleManager: ITuyaBleManager? = null
    private var connectListener: IBLEConnectListener? = null

    companion object {
        /**
         * Request codes live in the companion, so values set by the four-argument constructor
         * apply to every instance and to the static getters.
         */
        private var locationPermissionRequestCode: Int = 10
        private var openBluetoothRequestCode: Int = 20
        /**
         * 30 * 1000L = 30000 ms allowed between connect() and the timeout error if CONNECTED has
         * not arrived.
         */
        private var connectTimeoutMillis: Long = 30 * 1000L
        private var timeoutMessageId: Int = 1

        fun getLocationPermissionRequestCode() : Int{
            return locationPermissionRequestCode
        }
        fun getOpenBluetoothRequestCode() : Int{
            return openBluetoothRequestCode
        }
    }

    constructor(context: Context, devId: String?) {
        init(context, devId)
    }

    constructor(
        context: Context,
        devId: String?,
        requestCodeOpenBluetooth: Int,
        requestCodeLocationPermission: Int
    ) {
        init(context, devId)
        openBluetoothRequestCode = requestCodeOpenBluetooth
        locationPermissionRequestCode = requestCodeLocationPermission
    }

    /**
     * The context must be an Activity, because it is cast here and in the connect, permission and
     * Bluetooth helpers, so any other Context throws ClassCastException. Either plugin service may
     * be absent, leaving bleManager or device null so later calls on them are skipped.
     */
    private fun init(context: Context, devId: String?) {
        this.context = context
        CheckPermissionUtils(context as Activity)
        this.devId = devId
        bleManager =
            PluginManager.service(ITuyaBlePlugin::class.java)?.getTuyaBleManager()
        bleManager?.registerDeviceConnectStatus(devId, this)
        device = PluginManager.service(ITuyaDevicePlugin::class.java)?.newDeviceInstance(
            devId
        )
        device?.registerDevListener(this)
        // The handler uses the main looper with this object as callback, so the timeout is
        // delivered to handleMessage on the UI thread.
        handler = Handler(Looper.getMainLooper(), this)
    }


    /**
     * Acts only when the manager explicitly reports the device as not locally online. If it is
     * already online, or bleManager is null (false == null is false), no connection, permission
     * request or Bluetooth prompt happens.
     */
    override fun connect() {
        if (false == bleManager?.isBleLocalOnline(devId)) {
            if (checkBluetoothReady()) {
                if (PermissionHelper.hasPermission(
                        context as Activity,
                        locationPermission
                    )
                ) {
                    connectDevice()
                    // The timeout is armed after the connect request. Only a CONNECTED status
                    // removes it; otherwise handleMessage reports an error 30000 ms later.
                    handler?.sendEmptyMessageDelayed(timeoutMessageId, connectTimeoutMillis)
                } else {
                    requestLocationPermission()
                }
            } else {
                // The result of enabling Bluetooth comes back to the Activity under
                // openBluetoothRequestCode; this class does not retry the connection by itself.
                BluetoothHelper.openBluetooth(
                    context as Activity,
                    openBluetoothRequestCode
                )
            }
        }
    }

    /**
     * Builds a single-entry list asking for a direct connection at FORCE level for devId only.
     */
    private fun connectDevice() {
        val list = ArrayList<BleConnectBuilder>()
        val builder = BleConnectBuilder()
        builder.setDevId(devId)
        builder.setDirectConnect(true)
        builder.setLevel(BleConnectBuilder.Level.FORCE)
        list.add(builder)
        bleManager?.connectBleDevice(list)
    }

    /**
     * True only when at least one BLE resource flag is set and Bluetooth is currently enabled.
     */
    private fun checkBluetoothReady() : Boolean{

        if(!isBleSupported(context)){
            return false
        }
        if(BluetoothHelper.isBluetoothEnabled(context as Activity)){
            return true
        }else{
            return false
        }
    }

    private fun requestLocationPermission(){
        CheckPermissionUtils.checkSinglePermission(context as Activity,
            locationPermission, locationPermissionRequestCode, null)
    }

    /**
     * Every message is reported as handled. Only timeoutMessageId triggers onDeviceError, and
     * devId!! throws if this manager was built with a null id.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            timeoutMessageId -> {
                connectListener?.onDeviceError(devId!!)
            }
        }
        return true
    }

    override fun onConnectStatusChanged(
        devId: String,
        status: String?
    ) {
        L.i(TAG, "devId:" + devId + "  status:" + status)
        when (status) {
            "CONNECT_BREAK" -> {

            }
            "CONNECTING" -> {
                connectListener?.onDeviceDisconnected(devId)
            }
            "CONNECTED" -> {
                // Cancels the pending connect timeout so no error follows a successful connection.
                handler?.removeMessages(timeoutMessageId)
                // 连接成功
            }
        }
    }

    override fun onDestroy() {
        device?.onDestroy()
        bleManager?.unregisterDevcieConnectStatus(devId)
        bleManager = null
        connectListener = null
        handler = null
    }

    override fun onRemoved(devId: String?) {

    }

    /**
     * Only events for this instance's devId are handled. The reported online flag is cross-checked
     * with the BLE local state, so onDeviceConnected fires only when both say the device is up,
     * and onDeviceError fires only when both say it is down.
     */
    override fun onStatusChanged(devId: String?, online: Boolean) {
        L.i(TAG, "dev:" + devId + "  online" + online)
        if (this.devId == null) {
            L.e(TAG, "mDevId is null")
            return
        }
        if (this.devId.equals(devId)
        ) {
            L.i(TAG, "local online:" + isConnected())
            if (online) {
                if (isConnected()) {
                    connectListener?.onDeviceConnected(this.devId!!)
                }
            } else {
                if (!isConnected()) {
                    connectListener?.onDeviceError(this.devId!!)
                }
            }
        }
    }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
    }

    override fun onDevInfoUpdate(devId: String?) {
    }

    override fun onDpUpdate(devId: String?, dpStr: String?) {

    }

    override fun isConnected(): Boolean {
        // Falls back to false when no BLE manager is available.
        return bleManager?.isBleLocalOnline(devId)?:false
    }

    override fun setConnectListener(listener: IBLEConnectListener?) {
        connectListener = listener
    }

    /**
     * Support is decided by build resources, not by the hardware: true when either the BLE or the
     * BLE mesh flag is set.
     */
    private fun isBleSupported(context: Context): Boolean {
        val isNeedSupportBleMesh = context.resources.getBoolean(R.bool.is_need_blemesh_support)
        val isNeedSupportBle = context.resources.getBoolean(R.bool.is_need_ble_support)
        return isNeedSupportBle || isNeedSupportBleMesh
    }
}
