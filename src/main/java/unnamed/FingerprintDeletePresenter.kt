/*
 * Deletes a batch of fingerprint unlock records one by one over BLE and refreshes a paged
 * fingerprint list in the view. For each record, deleteRecord asks the lock to start a delete and
 * arms a timeout. The lock's reply arrives in onUnlockModeStage, which on success calls
 * deleteCurrentRecord to remove the record in the cloud and move on to the next index. When the
 * batch is done or a cancel was requested, syncUnlockModes pushes any pending sync command to the
 * lock and finishDeletion closes the run. Failures, timeouts and the device going offline all end
 * in showMessage, which clears the deleting flag and reloads page zero.
 */
package unnamed

import android.app.Activity
import android.os.Message
import com.tuya.onelock.fingerprint.view.IOneLockFingerprintManagerView
import com.tuya.onelock.sdk.ble.api.IOneLockBleDevice
import com.tuya.onelock.sdk.ble.bean.UnlockModeStageResponse
import com.tuya.onelock.sdk.ble.callback.IUnlockModeListener
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.unlockmode.api.IUnlockModeManager
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class FingerprintDeletePresenter(
    private val activity: Activity,
    private val view: IOneLockFingerprintManagerView,
    private val devId: String?,
    private val lockUserId: Int
) : BasePresenter(), IUnlockModeListener, IDevListener {

    private val unlockModeManager: IUnlockModeManager = OneLockManagers.newUnlockModeManager()
    private val bleDevice: IOneLockBleDevice = OneLockManagers.newBleDevice(devId)
    /**
     * Null when the device plugin service is absent; when it is present, the registered listener
     * receives the online and offline changes handled in onStatusChanged.
     */
    private var tuyaDevice: ITuyaDevice? = null
    /**
     * Next page to request; loadPage advances it only on success, so a failed load-more retries
     * the same page.
     */
    private var pageIndex = 0
    private var currentIndex = 0
    private var totalCount = 0
    /**
     * True only while a batch runs; onUnlockModeStage and onStatusChanged ignore events while it
     * is false.
     */
    private var deleting = false
    /**
     * Checked only between records and on timeout, so the record in flight still completes before
     * the run stops.
     */
    private var cancelRequested = false
    private var records: ArrayList<UnlockModeRecord>? = null

    init {
        val service = PluginManager.service(ITuyaDevicePlugin::class.java)
        tuyaDevice = service?.newDeviceInstance(devId)
        tuyaDevice?.registerDevListener(this)
    }

    companion object {
        private const val TAG = "OneLockFingerprintManagerPresenter"
        private const val PAGE_SIZE = 20
        private const val MSG_TIMEOUT = 1
        /**
         * Wait for the lock's stage reply after each delete command is sent; handleMessage acts on
         * it.
         */
        private const val TIMEOUT_MS = 30_000L
    }

    /**
     * The offset is page times PAGE_SIZE: with pageIndex 2 and loadMore true it asks for records
     * 40 to 59. Without loadMore it restarts at page 0 and the view gets loadMore false. A null
     * result is shown as an empty list.
     */
    fun loadPage(loadMore: Boolean = false) {
        val currentPageIndex = if (loadMore) pageIndex else 0
        val gId = DataCacheUtil.getGid()
        unlockModeManager.getUnlockModeRecords(
            gId,
            devId,
            UnlockMethod.FINGERPRINT,
            currentPageIndex * PAGE_SIZE,
            PAGE_SIZE,
            object : ICommonResultCallback<ArrayList<UnlockModeRecord>> {
                    override fun onSuccess(result: ArrayList<UnlockModeRecord>?) {
                        view.showRecords(result ?: ArrayList(), loadMore)
                        pageIndex = currentPageIndex + 1
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        ToastUtils.showToast(activity, errorMsg)
                        view.onLoadFailed(loadMore, errorMsg)
                    }

                })
    }

    /**
     * Progress 0 of the batch size is shown before the first command. The listener is registered
     * first so the lock's stage reply is not missed. An empty list leaves deleteRecord with no
     * record, which ends the run with the can-not-delete dialog.
     */
    fun startDeletion(records: ArrayList<UnlockModeRecord>) {
        this.deleting = true
        this.cancelRequested = false
        this.records = records
        this.currentIndex = 0
        this.totalCount = records.size
        view.onSyncProgress(currentIndex, totalCount)
        bleDevice.registerUnlockModeListener(this)
        deleteRecord(records, this.currentIndex)
    }

    /**
     * Only sets the flag; the loop sees it after the current record's cloud delete or when the
     * timeout fires.
     */
    fun cancelDelete() {
        L.d(TAG, "cancel delete")
        cancelRequested = true
    }

    /**
     * Success of startUnlockMode only means the command went out. The outcome comes through
     * onUnlockModeStage, so the timeout is armed here. A missing record or a send error ends the
     * run with the offline dialog.
     */
    private fun deleteRecord(records: ArrayList<UnlockModeRecord>?, index: Int) {
        val record = records?.getOrNull(index)
        if (record == null) {
            showMessage(activity.getString(R.string.ty_lock_can_not_delete), true)
            return
        }
        bleDevice.startUnlockMode(
            UnlockMethod.FINGERPRINT,
            lockUserId,
            true,
            record.unlockId,
            object : IResultCallback {
                    override fun onSuccess() {
                        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        showMessage(errorMsg, true)
                    }

                })
    }

    /**
     * Runs after the lock confirms a delete; it removes the record's opModeId in the cloud and
     * then advances the index.
     */
    private fun deleteCurrentRecord() {
        val records = this.records ?: return
        val record = records.getOrNull(currentIndex) ?: return
        val gId = DataCacheUtil.getGid()
        unlockModeManager.deleteUnlockModes(
            gId,
            devId,
            listOf(record.opModeId),
            object : ICommonResultCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        // The index moves before the checks: with totalCount 3, the third success
                        // gives 3 and ends the run as complete. Completion is tested before
                        // cancel, so a cancel during the last record still reports success.
                        currentIndex += 1
                        if (currentIndex >= totalCount) {
                            syncUnlockModes(false)
                            return
                        }
                        if (cancelRequested) {
                            syncUnlockModes(true)
                            return
                        }
                        view.onSyncProgress(currentIndex, totalCount)
                        deleteRecord(this@FingerprintDeletePresenter.records, currentIndex)
                    }

                    // A cloud failure ends the run with a toast; later records stay in place and
                    // no sync runs.
                    override fun onError(errorCode: String?, errorMsg: String?) {
                        showMessage(errorMsg, false)
                    }

                })
    }

    /**
     * The DP ids are the keys of DpSchemaMerger.merge over the two unlock codes and the device
     * schema, with an empty schema when none is found. If the cloud reports a pending command
     * (isDistributed), it is published to the lock as a one-entry JSON object mapping dpId to ins.
     */
    private fun syncUnlockModes(manualInterrupt: Boolean) {
        val service = PluginManager.service(ITuyaDevicePlugin::class.java)
        val schemaMap = service?.getTuyaSmartDeviceInstance()?.getDpCodeSchemaMap(devId)
        val dpToMethod = DpSchemaMerger.merge(
            mapOf(
                "unlock_fingerprint" to "unlock_fingerprint",
                "unlock_card" to "unlock_card"
            ), schemaMap ?: emptyMap<String, SchemaBean?>()
        )
        val gId = DataCacheUtil.getGid()
        unlockModeManager.getUnlockModeSyncInfo(
            gId,
            devId,
            dpToMethod.keys.toList(),
            object : ICommonResultCallback<UnlockModeSyncBean?> {
                    // Every path, including publish and query errors, ends in finishDeletion, so
                    // the progress view is always dismissed.
                    override fun onSuccess(result: UnlockModeSyncBean?) {
                        if (result != null && result.isDistributed) {
                            L.d(
                                TAG,
                                "sync dpId: " + result.dpId + " ins: " + result.ins
                            )
                            bleDevice.publishDps(
                                "{\"" + result.dpId + "\":\"" + result.ins + "\"}",
                                object : IResultCallback {
                                        override fun onSuccess() {
                                            L.d(TAG, "publishDps sync success")
                                            finishDeletion(manualInterrupt)
                                        }

                                        override fun onError(errorCode: String?, errorMsg: String?) {
                                            L.e(TAG, "publishDps sync: $errorCode  error: $errorMsg")
                                            finishDeletion(manualInterrupt)
                                        }

                                    })
                            return
                        }
                        finishDeletion(manualInterrupt)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        L.e(
                            TAG,
                            "getSyncUnlockModeCommand code: " + errorCode + "  error: " + errorMsg
                        )
                        finishDeletion(manualInterrupt)
                    }

                })
    }

    /**
     * Reloading page zero drops the deleted records from the view; deleting is cleared last.
     */
    private fun finishDeletion(manualInterrupt: Boolean) {
        view.dismissDeleteProgress()
        // The success message is shown only when the run ends without a manual interrupt.
        if (!manualInterrupt) {
            view.showDeleteSuccess()
        }
        loadPage(false)
        deleting = false
    }

    /**
     * Fires when no stage reply came within TIMEOUT_MS. The BLE link is dropped. A pending cancel
     * still counts as an interrupted run and syncs; otherwise the can-not-delete dialog ends the
     * run.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_TIMEOUT) {
            L.d(TAG, "timeout")
            bleDevice.disconnect()
            if (cancelRequested) {
                L.d(TAG, "timeout cancel")
                syncUnlockModes(true)
            } else {
                showMessage(activity.getString(R.string.ty_lock_can_not_delete), true)
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Shared exit for runs that fail. With offline true, the dialog uses fixed strings and ignores
     * message, so callers may pass an empty string; otherwise message is toasted.
     */
    private fun showMessage(message: String?, offline: Boolean = false) {
        view.dismissDeleteProgress()
        deleting = false
        loadPage(false)
        if (offline) {
            FamilyDialogUtils.showConfirmDialog(
                this.activity,
                this.activity.getString(R.string.ty_lock_can_not_delete),
                this.activity.getString(R.string.ty_lock_device_offline_please_check_ble),
                this.activity.getString(R.string.ty_confirm),
                null,
                true,
                AlwaysConfirmListener()
            )
            return
        }
        view.showToast(message)
    }

    override fun onDestroy() {
        unlockModeManager.onDestroy()
        bleDevice.onDestroy()
        tuyaDevice?.onDestroy()
        super.onDestroy()
    }

    override fun onUnlockModeStage(response: UnlockModeStageResponse?) {
        // Only START-stage fingerprint delete replies that arrive during a run are acted on.
        if (!deleting || response == null) {
            return
        }
        if (response.unlockModeCommand != UnlockModeCommand.UNLOCK_MODE_DELETE) {
            return
        }
        if (response.unlockMode != UnlockMethod.FINGERPRINT) {
            return
        }
        L.d(TAG, response.toString())
        if (response.stage != TaskState.START) {
            return
        }
        // The reply has arrived, so the pending timeout must not fire for this record.
        mHandler.removeMessages(MSG_TIMEOUT)
        // Status 0 ends the run as a delete failure; 1 and 255 both go on to the cloud delete.
        when (response.status) {
            0 -> showMessage(
                this.activity.getString(R.string.ty_lock_delete_fail),
                false
            )

            1, 255 -> deleteCurrentRecord()
        }
    }

    override fun onStatusChanged(devId: String?, online: Boolean) {
        // Only a device going offline during a run matters; the pending timeout is cancelled so
        // the run does not end twice.
        if (!deleting || online) {
            return
        }
        L.d(TAG, "disconnect")
        mHandler.removeMessages(MSG_TIMEOUT)
        bleDevice.disconnect()
        showMessage("", true)
    }

    /**
     * The remaining device callbacks are not used here.
     */
    override fun onDpUpdate(devId: String?, dpStr: String?) {
    }

    override fun onRemoved(devId: String?) {
    }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
    }

    override fun onDevInfoUpdate(devId: String?) {
    }

    /**
     * Dialog listener that returns true for both confirm and cancel.
     */
    class AlwaysConfirmListener : BooleanConfirmAndCancelListener {
        override fun onCancel(arg: Any?): Boolean = true

        override fun onConfirm(arg: Any?): Boolean = true
    }
}
