/*
 * Drives enrolment of a fingerprint on a Bluetooth lock for one lock user and relays progress and
 * outcome to the view. addFingerprint asks the lock to start a fingerprint stage. Stage reports
 * arrive in onUnlockModeStage, which updates the progress counters and re-arms a 30-second timeout
 * message on mHandler after each report. Success, failure, timeout and a lost connection each
 * disconnect Bluetooth and drop the device listener. createUnlockMode records the fingerprint with
 * the unlock mode manager, and syncUnlockMode then fetches a sync instruction and publishes it to
 * the lock as a data point; onDestroy tears down both managers and the device.
 */
package unnamed

import android.app.Activity
import android.os.Message
import com.tuya.onelock.fingerprint.view.IOneLockFingerprintAddingView
import com.tuya.onelock.sdk.ble.bean.UnlockModeStageResponse
import com.tuya.onelock.sdk.ble.callback.IUnlockModeListener
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.ble.ITuyaBleManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.interior.api.ITuyaBlePlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDevice

class OneLockFingerprintAddingPresenter(
    private val activity: Activity,
    private val mView: IOneLockFingerprintAddingView,
    private val devId: String?,
    private val lockUserId: Int
) : BasePresenter(), IUnlockModeListener, IDevListener {
    private val unlockModeManager = OneLockManagers.newUnlockModeManager()
    private val bleDevice = OneLockManagers.newBleDevice(devId)
    /**
     * Null when the device plugin service is unavailable; every use below checks for null first.
     */
    private val mDevice: ITuyaDevice?
    private val tuyaBleManager: ITuyaBleManager?
    private var total = -1
    private var progress = 0
    /**
     * False after an ENTERING report whose fingerprint read did not succeed, so the view can flag
     * that press.
     */
    private var progressOk = true

    init {
        val service =
            PluginManager.service(ITuyaDevicePlugin::class.java)
        mDevice = service?.newDeviceInstance(devId)
        val blePlugin = PluginManager.service(ITuyaBlePlugin::class.java)
        // With no BLE plugin this stays null, and isBleOnline then always reads false.
        tuyaBleManager = if (blePlugin == null) null else blePlugin.tuyaBleManager
        // This registration makes stage reports reach onUnlockModeStage; the device listener below
        // is what feeds onStatusChanged.
        bleDevice.registerUnlockModeListener(this)
        if (mDevice != null) {
            mDevice.registerDevListener(this)
        }
    }

    /**
     * Level 1 makes a time-limited fingerprint bounded by beginTime and endTime; any other level
     * makes it permanent.
     */
    fun addFingerprint(level: Int, beginTime: Long, endTime: Long) {
        bleDevice.startUnlockModeStage(
            UnlockMethod.FINGERPRINT,
            lockUserId,
            true,
            if (level == 1) PnType.LIMIT else PnType.PERMANENT,
            beginTime,
            endTime,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    // A rejected start command goes straight to the view, and no timeout is armed.
                    mView.onAddError(error)
                }

                override fun onSuccess() {
                    // The timeout is armed only once the lock accepts the start; each later stage
                    // report cancels it and arms it again.
                    mHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, TIMEOUT)
                }

            })
    }

    override fun onUnlockModeStage(pType: UnlockModeStageResponse?) {
        if (pType != null) {
            // Reports for other commands or other unlock methods are ignored.
            if (pType.unlockModeCommand == UnlockModeCommand.UNLOCK_MODE_CREATE) {
                if (pType.unlockMode == UnlockMethod.FINGERPRINT) {
                    when (pType.stage) {
                        TaskState.START -> {
                            // In a START report times is the number of presses required; in
                            // ENTERING it is the count done so far, e.g. START with 4 then
                            // ENTERING with 2 shows 2 of 4.
                            total = pType.times
                            progress = 0
                            progressOk = true
                            refreshProgress()
                            // Removing before re-sending keeps a single pending timeout, so the 30
                            // s window measures silence from the lock, not total enrolment time.
                            mHandler.removeMessages(ADD_TIMEOUT)
                            mHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, TIMEOUT)
                        }
                        TaskState.ENTERING -> {
                            progress = pType.times
                            progressOk = pType.fingerprintSuccess()
                            refreshProgress()
                            mHandler.removeMessages(ADD_TIMEOUT)
                            mHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, TIMEOUT)
                        }
                        TaskState.SUCCESS -> {
                            mHandler.removeMessages(ADD_TIMEOUT)
                            bleDevice.disconnect()
                            if (mDevice != null) {
                                mDevice.unRegisterDevListener()
                            }
                            // Shows the bar as full whatever the last ENTERING count was.
                            progress = total
                            progressOk = true
                            refreshProgress()
                            showUnlockId(pType.unlockId)
                        }
                        TaskState.FAIL -> {
                            mHandler.removeMessages(ADD_TIMEOUT)
                            bleDevice.disconnect()
                            if (mDevice != null) {
                                mDevice.unRegisterDevListener()
                            }
                            // The lock's status code is turned into a message by showAddError.
                            showAddError(pType.status)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    fun showUnlockId(id: Int) {
        mView.onFingerprintEnrolled(id)
    }

    /**
     * Codes 4, 5 and any other unlisted value fall back to the generic failure text; 0 is also
     * what the local timeout passes in.
     */
    fun showAddError(code: Int) {
        when (code) {
            0 -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_timeout))
            1 -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_fail))
            2 -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_repeat))
            3 -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_hardware_exhaust))
            6 -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_not_support))
            7 -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_current_adding_fingerprint))
            8 -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_current_adding_ic_card))
            254 -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_hardware_error))
            else -> mView.onAddError(activity.getString(R.string.ty_lock_add_error_fail))
        }
    }

    fun createUnlockMode(
        level: Int,
        fingerprintName: String?,
        fingerprintId: String?,
        unlockId: Int,
        beginTime: Long,
        endTime: Long
    ) {
        unlockModeManager.createUnlockMode(
            DataCacheUtil.getGid(), devId,
            if (level == 1) PnType.LIMIT else PnType.PERMANENT,
            UnlockMethod.FINGERPRINT,
            fingerprintName, fingerprintId, unlockId,
            // the cloud takes seconds; the times here are milliseconds
            if (level == 1) beginTime / 1000 else null,
            if (level == 1) endTime / 1000 else null,
            object : ICommonResultCallback<Long> {
                // Both outcomes run syncUnlockMode, so the lock is synced even when recording
                // fails; for a permanent fingerprint the time bounds go out as null.
                override fun onSuccess(result: Long?) {
                    mView.onAddSuccess()
                    syncUnlockMode()
                }

                override fun onError(code: String?, error: String?) {
                    mView.onAddError(error)
                    syncUnlockMode()
                }

            })
    }

    fun syncUnlockMode() {
        // Falls back to an empty schema map if the plugin or its device instance is missing.
        val map = PluginManager.service(ITuyaDevicePlugin::class.java)
            ?.tuyaSmartDeviceInstance?.getDpCodeSchemaMap(devId)
            ?: emptyMap()
        val mapInfos = mapOf(
            "unlock_fingerprint" to "unlock_fingerprint",
            "unlock_card" to "unlock_card"
        )
        // Only the keys of the merged map are sent as the codes to sync.
        val dpSchemaMap = DpSchemaMerger.merge(
            mapInfos, map
        )
        unlockModeManager.getUnlockModeSyncInfo(
            DataCacheUtil.getGid(),
            devId,
            dpSchemaMap.keys.toList(),
            object : ICommonResultCallback<UnlockModeSyncBean> {
                override fun onSuccess(result: UnlockModeSyncBean?) {
                    // Only a result flagged as distributed is pushed; otherwise nothing is sent to
                    // the lock.
                    if (result != null && result.isDistributed) {
                        L.d(
                            TAG,
                            "sync dpId: " + result.dpId + " ins: " + result.ins
                        )
                        // Builds a one-entry JSON object keyed by dpId with ins as a string value,
                        // e.g. dpId 12 and ins abc give {"12":"abc"}.
                        bleDevice.publishDps(
                            "{" + """"${result.dpId}":""" + '"' + result.ins + '"' + "}",
                            PublishDpsCallback()
                        )
                    }
                }

                override fun onError(code: String?, error: String?) {
                    L.e(TAG, "getSyncUnlockModeCommand code: $code  error: $error")
                }
            })
    }

    fun refreshProgress() {
        mView.onAddProgress(progress, total, progressOk)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Reached only when no stage report arrived within TIMEOUT ms; code 0 shows the
            // timeout text.
            ADD_TIMEOUT -> {
                bleDevice.disconnect()
                if (mDevice != null) {
                    mDevice.unRegisterDevListener()
                }
                showAddError(0)
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * The managers and device are destroyed before the base presenter.
     */
    override fun onDestroy() {
        unlockModeManager.onDestroy()
        bleDevice.onDestroy()
        mDevice?.onDestroy()
        super.onDestroy()
    }

    override fun onDpUpdate(devId: String?, dpStr: String?) {
    }

    override fun onRemoved(devId: String?) {
    }

    override fun onStatusChanged(devId: String?, online: Boolean) {
        // Treated as a lost connection when this device goes offline, or when its Bluetooth link
        // is not locally online even though the status says online.
        if (devId == this.devId && (!online || !isBleOnline)) {
            mHandler.removeMessages(ADD_TIMEOUT)
            bleDevice.disconnect()
            mDevice?.unRegisterDevListener()
            mView.onAddError(activity.getString(R.string.ty_lock_bluetooth_already_disconnect))
        }
    }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
    }

    override fun onDevInfoUpdate(devId: String?) {
    }

    val isBleOnline: Boolean
        get() = tuyaBleManager?.isBleLocalOnline(devId) ?: false

    /**
     * Stops waiting, then asks the lock to return this user's fingerprint mode to its default; the
     * view is told adding has finished whichever way that call ends.
     */
    fun cancelFingerprintAdding() {
        mHandler.removeMessages(ADD_TIMEOUT)
        mDevice?.unRegisterDevListener()
        bleDevice.disconnect()
        bleDevice.startUnlockModeDefault(
            UnlockMethod.FINGERPRINT, lockUserId, true, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    mView.onAddFinish()
                }

                override fun onSuccess() {
                    mView.onAddFinish()
                }

            })
    }

    /**
     * Only logs the publish result; nothing reaches the view.
     */
    class PublishDpsCallback : IResultCallback {
        override fun onSuccess() {
            L.d(TAG, "publishDps sync success")
        }

        override fun onError(code: String?, error: String?) {
            L.e(TAG, "publishDps sync: $code  error: $error")
        }
    }

    companion object {
        private const val ADD_TIMEOUT = 0x00000001
        /**
         * Milliseconds of silence from the lock before enrolment is abandoned.
         */
        private const val TIMEOUT = 30000L
        private const val TAG = "OneLockFingerprintAddingPresenter"
    }
}
