/*
 * Holds the state for activating a list of devices one after another on a Wi‑Fi network and
 * exposes it as LiveData. startActivation resets the cursor and calls activateDevice, whose
 * success and failure callbacks advance position and recurse, so devices run strictly in list
 * order. The activating flag and position are shared with cancelActivation, which stops the chain
 * and cancels the device in progress. A broadcast receiver, registered and unregistered by the
 * caller, posts Bluetooth on and off changes.
 */
package com.tuya.smart.activator.activation.ui.state

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.LiveData

import com.tuya.smart.activator.activation.ui.data.bean.ActivatorBean
import com.tuya.smart.activator.activation.ui.data.bean.ActivatorStateEnum
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.bean.DeviceBean

import unnamed.ActivatorRepository
import unnamed.TripleHolder
import unnamed.ViewModelBase
import unnamed.m9

class ActivatorViewModel(private val repository: ActivatorRepository) : ViewModelBase() {

    /**
     * Cleared by cancelActivation and checked before each device, so a callback that arrives after
     * cancelling starts nothing new.
     */
    private var activating = false
    private val configData = m9<TripleHolder<String, String, List<ActivatorBean>>>()
    private val configDataLive: LiveData<TripleHolder<String, String, List<ActivatorBean>>> = configData

    private val errorMessage = m9<String?>()
    private val errorMessageLive: LiveData<String?> = errorMessage

    private val errorCode = m9<Int?>()
    private val errorCodeLive: LiveData<Int?> = errorCode

    private val bluetoothEnabled = m9<Boolean?>()

    private val bluetoothEnabledLive: LiveData<Boolean?> = bluetoothEnabled

    /**
     * Index of the device being activated: -1 until startActivation, and equal to list.size after
     * the last device.
     */
    private var position = -1

    /**
     * 蓝牙状态广播接收器
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == null) return

            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                // Only the final OFF and ON states are posted; turning states and the default 0
                // are ignored.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_ON) {
                    bluetoothEnabled.postValue(state == BluetoothAdapter.STATE_ON)
                }
            }
        }
    }

    fun getBluetoothEnabled(): LiveData<Boolean?> {
        return bluetoothEnabledLive
    }

    fun getErrorCode(): LiveData<Int?> {
        return errorCodeLive
    }

    fun getConfigData(): LiveData<TripleHolder<String, String, List<ActivatorBean>>> {
        return configDataLive
    }

    fun getErrorMessage(): LiveData<String?> {
        return errorMessageLive
    }

    fun startActivation(wifiName: String, wifiPwd: String, list: List<ActivatorBean>) {
        // Both must be set before activateDevice runs, or its guards return at once.
        activating = true
        position = 0
        activateDevice(list, wifiName, wifiPwd)
    }

    fun postConfig(wifiName: String, wifiPwd: String, list: List<ActivatorBean>) {
        // Only publishes the Wi‑Fi name, password and list for observers; it starts no activation.
        configData.postValue(TripleHolder(wifiName, wifiPwd, list))
    }

    fun registerBluetoothReceiver(context: Context) {
        context.registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun unregisterBluetoothReceiver(context: Context) {
        context.unregisterReceiver(bluetoothStateReceiver)
    }

    companion object {
        private const val TAG = "ActivatorViewModel"
    }

    /**
     * 按列表顺序逐个配网
     */
    private fun activateDevice(list: List<ActivatorBean>, wifiName: String, wifiPwd: String, timeout: Long = 60 * 1000L) {
        if (!activating) return

        if (position >= list.size) return

        val activatorBean = list[position]

        // The timeout applies to each device separately and is 60 * 1000 = 60 000 ms by default.
        repository.activate(activatorBean.deviceBean, wifiName, wifiPwd, timeout, {
            activatorBean.activatorState = ActivatorStateEnum.COMPLETE
            errorMessage.postValue(null)
            L.i(TAG, "success " + activatorBean.toString() + " position=" + position)

            // Advancing before recursing is what moves on to the next device, and the chain ends
            // when position reaches list.size.
            position++
            //  当前子设备配网成功
            activateDevice(list, wifiName, wifiPwd, timeout)
        }, { code, error ->
            activatorBean.activatorState = ActivatorStateEnum.FAIL
            errorMessage.postValue(code.toString())
            L.i(TAG, "fail $error $code position=$position")

            // Code 207018 halts the sequence: position stays on the failing device and the code
            // goes to errorCode, so cancelActivation can still cancel that device. Any other
            // failure is skipped. For example, with three devices where device 0 fails with 500,
            // device 1 starts next.
            if (207018 == code) {
                errorCode.postValue(code)
            } else {
                position++
                activateDevice(list, wifiName, wifiPwd, timeout)
            }
        })
    }

    fun cancelActivation(list: List<ActivatorBean>) {
        activating = false
        // The range check skips cancelling before the start (position -1) and after the last
        // device (position equal to size).
        if (position in 0..<list.size) {
            repository.cancel(list[position].deviceBean)
        }
    }

    fun isDeviceReady(deviceBean: DeviceBean): Boolean {
        return repository.isReady(deviceBean)
    }
}
