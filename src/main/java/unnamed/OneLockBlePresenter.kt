/*
 * Connects to one lock over Bluetooth LE and reports the result through the view's
 * setBleConnected. startAdd first makes sure Bluetooth is on and fine location is granted, sending
 * the user to request code 2 or 1 and resuming through onActivityResult; then it shows a loading
 * dialog and calls connectBle. connectBle creates the device on demand, registers this presenter
 * as its listener, starts a forced direct connection and schedules a 30-second timeout message.
 * The attempt ends in onStatusChanged when the device comes online, or in handleMessage when the
 * timeout fires.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Message
import com.tuya.onelock.fingerprint.view.IOneLockBLEView
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.ble.builder.BleConnectBuilder
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.interior.api.ITuyaBlePlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuyasmart.stencil.utils.CheckPermissionUtils

class OneLockBlePresenter(
    private val activity: Activity,
    private val view: IOneLockBLEView,
    private val devId: String?
) : BasePresenter(), IDevListener {
    /**
     * Resolved once in init from the BLE plugin; when the plugin is absent it stays null, so
     * connectBle reports failure and isBleOnline is false.
     */
    private val bleManager: ITuyaBleManager?

    private var device: ITuyaDevice? = null
    /**
     * Removes the pending timeout before destroying the device, so a late timeout cannot report on
     * a released device; with no device it only clears the timeout.
     */
    fun releaseDevice() {
        mHandler.removeMessages(TUYA_BLE_CONNECT_TIMEOUT)
        if (device != null) {
            device!!.onDestroy()
        }
        device = null
    }

    fun startAdd() {
        if (!checkBleEnabled()) {
            BluetoothHelper.openBluetooth(activity, 2)
            return
        }
        if (!PermissionHelper.hasPermission(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            CheckPermissionUtils.checkSinglePermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION,
                1, null
            )
            return
        }
        DialogHelper.showLoadingSafely(
            activity,
            activity.getString(R.string.ty_lock_add_is_connecting)
        )
        val dialog = DialogHelper.getDialog()
        if (dialog != null) {
            // Cancelling the loading dialog aborts the attempt by releasing the device and its
            // timeout.
            dialog.setOnCancelListener { dialog: DialogInterface? -> releaseDevice() }
        }
        connectBle()
    }

    fun connectBle() {
        val ble = bleManager
        if (device == null) {
            val plugin = PluginManager.service(
                ITuyaDevicePlugin::class.java
            )
            if (plugin != null) {
                device = plugin.newDeviceInstance(devId)
                if (device != null) {
                    device!!.registerDevListener(this)
                }
            }
        }
        // Without a BLE manager or a device instance no connection can start, so failure is
        // reported at once.
        if (ble == null || device == null) {
            view.setBleConnected(false)
            return
        }
        ble.connectBleDevice(
            listOf(
                BleConnectBuilder().setDevId(devId)
                    .setDirectConnect(true)
                    .setLevel(BleConnectBuilder.Level.FORCE)
            )
        )
        // Unless onStatusChanged or releaseDevice removes this message first, handleMessage
        // decides the result after 30000 ms.
        mHandler.sendEmptyMessageDelayed(TUYA_BLE_CONNECT_TIMEOUT, 30000L)
    }

    val isBleOnline: Boolean
        get() = if (bleManager != null) {
            bleManager.isBleLocalOnline(devId)
        } else false

    fun checkBleEnabled(): Boolean {
        return hasBleSupport(activity) && BluetoothHelper.isBluetoothEnabled(activity)
    }

    fun hasBleSupport(ctx: Context): Boolean {
        val isNeedBlemesh = ctx.resources.getBoolean(R.bool.is_need_blemesh_support)
        // True when the resources enable either plain BLE support or BLE mesh support.
        return ctx.resources.getBoolean(R.bool.is_need_ble_support) || isNeedBlemesh
    }

    override fun onDestroy() {
        if (device != null) {
            device!!.onDestroy()
        }
        super.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == TUYA_BLE_CONNECT_TIMEOUT) {
            DialogHelper.hideLoading()
            // The device may have come online without a status callback, so the timeout checks the
            // local BLE state before reporting failure.
            if (isBleOnline) {
                view.setBleConnected(true)
            } else {
                releaseDevice()
                view.setBleConnected(false)
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDevInfoUpdate(devId: String?) {}
    override fun onDpUpdate(devId: String?, dpStr: String?) {}
    override fun onStatusChanged(devId: String?, online: Boolean) {
        if (this.devId == devId) {
            // Both the reported online flag and the local BLE state must be true; otherwise the
            // timeout keeps running.
            if (online && isBleOnline) {
                mHandler.removeMessages(TUYA_BLE_CONNECT_TIMEOUT)
                DialogHelper.hideLoading()
                view.setBleConnected(true)
            }
        }
    }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}
    override fun onRemoved(devId: String?) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 2: bluetooth enable request, 1: location permission request
        when (requestCode) {
            // Only an accepted Bluetooth request retries; the permission result always retries,
            // and startAdd checks the permission again.
            2 -> if (resultCode == Activity.RESULT_OK) {
                startAdd()
            }
            1 -> startAdd()
        }
    }

    companion object {
        // Handler message sent when the BLE connection attempt times out
        private const val TUYA_BLE_CONNECT_TIMEOUT = 10

    }

    init {
        val plugin = PluginManager.service(
            ITuyaBlePlugin::class.java
        )
        bleManager = plugin?.tuyaBleManager
    }
}
