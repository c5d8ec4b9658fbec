/*
 * Shows the IC card guide and makes sure the lock is reachable over BLE before opening
 * AddICCardActivity. If the Bluetooth manager already reports a connection, a tap on add forwards
 * at once. Otherwise the tap shows a loading dialog, starts connecting and marks the forward as
 * pending. onDeviceConnected clears the timeout and performs the pending forward. If no connection
 * arrives, a handler message after 30 seconds detaches the listener and drops the dialog.
 */
package com.tuya.onelock.iccard.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.android.panel.api.IBLEConnectListener
import com.tuya.onelock.android.panel.api.IBluetoothManager
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.control.panel.api.AbsControlPanelService
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.ActivityHolder
import unnamed.ActivityNavigator
import unnamed.R
import unnamed.LoadingDialogUtils
import unnamed.ServiceManager

class AddCardSampleActivity : DeviceBaseActivity(), View.OnClickListener, IBLEConnectListener, Handler.Callback {

    var devId: String? = null
    lateinit var startTv: TextView
    var abstractControlPanelService: AbsControlPanelService? = null
    var bluetoothManager: IBluetoothManager? = null
    /**
     * Set by a tap that had to connect first; it tells onDeviceConnected to continue to the add
     * screen.
     */
    var connectPending = false
    val tag = "AddCardSimpleFragment"
    val timeoutSeconds = 30
    /**
     * Message code of the connection timeout that startBleConnect posts and a connection clears.
     */
    val timeoutMessageWhat = 1

    override fun onDeviceConnected(devId: String) {
        LoadingDialogUtils.dismissLoading()
        // Removes every queued timeout, including ones left by repeated connect attempts.
        handler?.removeMessages(timeoutMessageWhat)
        if (connectPending) {
            goToAddICCard()
            connectPending = false
        }
    }

    /**
     * Delivers messages to handleMessage on the looper of the thread that builds the activity.
     */
    var handler: Handler? = Handler(this)

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == timeoutMessageWhat) {
            // Once the listener is detached, a connection that arrives after the timeout no longer
            // reaches onDeviceConnected.
            bluetoothManager?.setConnectListener(null)
            LoadingDialogUtils.dismissLoading()
        }
        // Returning true marks every message as handled by this callback.
        return true
    }

    override fun onDeviceError(devId: String) {
        LoadingDialogUtils.dismissLoading()
        // A connection failure shows an offline notice; confirming it takes no further action.
        FamilyDialogUtils.showConfirmDialog(this,
            getString(R.string.ty_lock_can_not_add),
            getString(R.string.ty_lock_device_offline_please_check_ble),
            object : FamilyDialogUtils.ConfirmListener {
                override fun onConfirmClick() {
                }
            })
    }

    override fun onDeviceDisconnected(devId: String) {
    }

    fun finishOthers(intent: Intent?) {
        if (intent == null) {
            return
        }
        try {
            // Only the exact string extra "true" closes the other tracked activities, keeping this
            // one by its local class name. Any error is logged, so screen setup continues.
            if ("true" == intent.getStringExtra("killOther")) {
                ActivityHolder.finishOthers(getLocalClassName())
            }
        } catch (e: Throwable) {
            L.e(tag, "finishOthers")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 20 and 10 are the request codes handed to the bluetooth manager
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            startBleConnect()
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            startBleConnect()
        }
    }

    override fun onClick(v: View?) {
        ViewTrackerAgent.onClick(v)
        val viewId: Int? = v?.id
        if (viewId != null) {
            if (viewId == R.id.tv_add) {
                if (bluetoothManager != null && bluetoothManager!!.isConnected()) {
                    goToAddICCard()
                } else {
                    LoadingDialogUtils.showLoading(this, resources.getString(R.string.ty_lock_add_is_connecting))
                    startBleConnect()
                    connectPending = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card_simple)
        initView()
        initBluetoothManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the handler turns later handler calls in this class into no-ops; the manager is
        // detached before it is destroyed.
        handler = null
        bluetoothManager?.setConnectListener(null)
        bluetoothManager?.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    fun startBleConnect() {
        bluetoothManager?.connect()
        bluetoothManager?.setConnectListener(this)
        // Each call schedules a fresh timeout of 30 × 1000 = 30000 ms.
        handler?.sendEmptyMessageDelayed(timeoutMessageWhat, timeoutSeconds * 1000L)
    }

    fun goToAddICCard() {
        // Reuses this activity's own Intent, so devId and the other incoming extras reach
        // AddICCardActivity.
        intent.setClass(this, AddICCardActivity::class.java)
        ActivityNavigator.startActivityWithTransition(this, intent, 0, false)
    }

    fun initBluetoothManager() {
        val bundle = intent.extras
        devId = bundle?.getString("devId")
        // Without a device id, no listener or Bluetooth manager is set up, and bluetoothManager
        // stays null.
        if (TextUtils.isEmpty(devId)) {
            return
        }
        initListener(devId!!)
        // Looks up the control panel service by class name; if the lookup yields null,
        // bluetoothManager stays null too.
        abstractControlPanelService = ServiceManager.getInstance()
            .getService(AbsControlPanelService::class.java.name) as AbsControlPanelService?
        bluetoothManager = abstractControlPanelService?.createBluetoothManager(this, devId!!, 20, 10)
    }

    override fun initView() {
        startTv = findViewById<TextView>(R.id.tv_add)
        startTv?.setOnClickListener(this)
        initToolbar()
        setDisplayHomeAsUpEnabled()
        finishOthers(intent)
    }

}
