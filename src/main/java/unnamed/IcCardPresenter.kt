/*
 * Drives the IC card screen of one lock user: it pages card records from the server, connects to
 * the lock over Bluetooth and runs a batch delete. The lock's reply to each delete arrives through
 * the unlock-mode listener. startConnecting leads to onDeviceConnected, which asks the view to
 * confirm deleting all cards, or to onDeviceError, which shows an offline message. deleteIndex and
 * deleteList are shared by deleteNext, onUnlockModeStage and deleteRecord and hold the position in
 * the running batch. A batch ends by way of syncUnlockModes, which reports success or failure to
 * the view before finishDelete resets the batch state.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.tuya.onelock.android.panel.api.IBLEConnectListener
import com.tuya.onelock.android.panel.api.IBluetoothManager
import com.tuya.onelock.android.panel.api.IDPControlManager
import com.tuya.onelock.control.panel.api.AbsControlPanelService
import com.tuya.onelock.iccard.view.IICCardManagerView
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
import com.tuya.smart.sdk.api.IResultCallback

/**
 * Presenter for the IC cards of one lock user. A batch delete goes record by record: publish the
 * delete to the lock, wait for onUnlockModeStage, delete the server record, then move to the next. After
 * the last record it syncs unlock modes.
 */
class IcCardPresenter(private val context: Context, private val mDevId: String, private val lockUserId: Int, private val view: IICCardManagerView) : BasePresenter(), IUnlockModeListener, IBLEConnectListener {
    private val tag: String
    /**
     * Zero-based number of the next page to request when loading more; set to one past the page
     * just loaded on success.
     */
    private var pageIndex: Int = 0
    private val unlockModeManager: IUnlockModeManager
    private var controlPanelService: AbsControlPanelService? = null
    private var bluetoothManager: IBluetoothManager? = null
    private var dpControlManager: IDPControlManager? = null
    private var bleDevice: IOneLockBleDevice?
    private var deleteIndex: Int = -1
    /**
     * Records of the running batch; appended to by startDelete and emptied by finishDelete.
     */
    private var deleteList: ArrayList<UnlockModeRecord> = ArrayList()

    init {
        tag = "ICCardManagerPresenter"
        unlockModeManager = OneLockManagers.newUnlockModeManager()
        // If the service is not found, bluetoothManager and dpControlManager stay null and every
        // call on them is skipped through the safe calls.
        controlPanelService = ServiceManager.getInstance().getService(AbsControlPanelService::class.java.name) as AbsControlPanelService?
        controlPanelService?.let {
            // The request codes 10 and 20 given here are the ones onActivityResult answers with a
            // new connect attempt.
            bluetoothManager = it.createBluetoothManager(context, mDevId, 10, 20)
            dpControlManager = it.createDpControlManager(mDevId)
        }
        bleDevice = OneLockManagers.newBleDevice(mDevId)
    }

    /**
     * The result arrives in onDeviceConnected or onDeviceError, both of which dismiss the loading
     * dialog and cancel the pending timeout.
     */
    fun startConnecting() {
        LoadingDialogUtils.showLoading(context, R.string.ty_lock_add_is_connecting)
        bluetoothManager?.connect()
        bluetoothManager?.setConnectListener(this)
        // connection timeout, removed again by the connection callbacks
        mHandler.sendEmptyMessageDelayed(1, 30000L)
    }

    /**
     * Pages hold 20 records; a fresh load starts at page 0 and loadMore continues at pageIndex, so
     * with pageIndex 2 the offset is 40 and pageIndex becomes 3 on success. A failed request
     * leaves pageIndex unchanged, so the next loadMore asks for the same page again.
     */
    fun loadRecordPage(devId: String?, loadMore: Boolean = false) {
        val index = if (loadMore) pageIndex else 0
        LoadingDialogUtils.showLoading(context)
        OneLockManagers.newUnlockModeManager().getUnlockModeRecords(DataCacheUtil.getGid(), devId, UnlockMethod.CARD, index * 20, 20, object : ICommonResultCallback<ArrayList<UnlockModeRecord>> {
            override fun onError(errorCode: String?, message: String?) {
                LoadingDialogUtils.dismissLoading()
                ToastUtils.showToast(context, message)
                view.showLoadFailed(loadMore, message)
            }

            override fun onSuccess(unlockModeRecords: ArrayList<UnlockModeRecord>?) {
                LoadingDialogUtils.dismissLoading()
                // A null result is shown as an empty page.
                view.showCardList(unlockModeRecords?: arrayListOf<UnlockModeRecord>(), loadMore)
                pageIndex = index + 1
            }
        })
    }

    /**
     * Only a running batch (deleteIndex not -1) is closed by a failure sync; otherwise just the
     * offline message is shown.
     */
    override fun onDeviceError(devId: String) {
        LoadingDialogUtils.dismissLoading()
        mHandler.removeMessages(1)
        view.showCannotDeleteOffline()
        if (deleteIndex != -1) {
            syncUnlockModes(false)
        }
    }

    /**
     * Releases each manager created in init; those that are null are skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        unlockModeManager.onDestroy()
        bluetoothManager?.onDestroy()
        bleDevice?.onDestroy()
        dpControlManager?.onDestroy()
    }

    /**
     * The listener is registered before the first delete is published so the lock's reply reaches
     * onUnlockModeStage. An empty list returns with deleteIndex left at -1.
     */
    fun startDelete(checkedList: ArrayList<UnlockModeRecord>) {
        bleDevice?.registerUnlockModeListener(this)
        // Appends rather than replaces, relying on finishDelete to have emptied the list after the
        // previous batch.
        deleteList.addAll(checkedList)
        if (deleteList.size == 0) {
            L.e(tag, "list is empty")
            return
        }
        bluetoothManager?.setConnectListener(this)
        deleteNext()
    }

    /**
     * Resetting deleteIndex to -1 marks that no batch delete is running, so onDeviceError will not
     * start another sync; the list is emptied for the next batch.
     */
    private fun finishDelete() {
        L.i(tag, "endDelete()")
        bleDevice?.disconnect()
        bluetoothManager?.setConnectListener(null)
        deleteIndex = -1
        deleteList.clear()
    }

    /**
     * False when no Bluetooth manager was created.
     */
    fun isBluetoothConnected(): Boolean{
        return bluetoothManager?.isConnected()?:false
    }

    /**
     * deleteIndex is advanced before use, so the first call after startDelete moves from -1 to 0
     * and shows progress 1 of n. Callers only call it while another record remains: startDelete
     * after checking that the list is not empty, and deleteRecord when the current index is not
     * the last.
     */
    fun deleteNext() {
        deleteIndex++
        view.updateCardProgress(deleteIndex + 1, deleteList.size)
        // The lock delete is addressed by the record's unlockId, while the server delete later
        // uses its opModeId.
        dpControlManager?.publishDps(UnlockModeDpBuilder.buildDeleteDps(lockUserId, deleteList[deleteIndex].unlockId))
    }

    override fun onUnlockModeStage(msg: UnlockModeStageResponse?) {
        L.d(tag, "onResult")
        // Replies that are null or not a card delete are ignored and leave the batch waiting.
        if (msg == null) {
            L.e(tag, " data error")
            return
        }
        if (msg.unlockMode != UnlockMethod.CARD) {
            return
        }
        if (msg.unlockModeCommand != UnlockModeCommand.UNLOCK_MODE_DELETE) {
            return
        }
        // A nonzero status continues with the server delete of the current record; a zero status
        // stops the batch with a failure sync.
        if (msg.status != 0) {
            val record = deleteList[deleteIndex]
            deleteRecord(record.opModeId)
        } else {
            view.showToast(context.getString(R.string.ty_lock_delete_fail))
            syncUnlockModes(false)
        }
    }

    /**
     * Deletes one server record, then either reports the whole batch through syncUnlockModes(true)
     * when deleteIndex is the last index, or publishes the next lock delete. With three records,
     * the success at index 2 equals size - 1 and ends the batch.
     */
    fun deleteRecord(recordId: Long) {
        val recordIds = listOf(recordId)
        unlockModeManager.deleteUnlockModes(DataCacheUtil.getGid(), mDevId, recordIds, object : ICommonResultCallback<Any> {
            override fun onSuccess(data: Any?) {
                LoadingDialogUtils.dismissLoading()
                removeRecord(recordId)
                if (deleteIndex == deleteList.size - 1) {
                    syncUnlockModes(true)
                } else {
                    deleteNext()
                }
            }

            // Any server failure stops the remaining records and reports failure.
            override fun onError(code: String?, error: String?) {
                LoadingDialogUtils.dismissLoading()
                view.showToast(error)
                syncUnlockModes(false)
            }
        })
    }

    /**
     * Works on a copy of the view's records and re-shows it as a full list (loadMore false); an id
     * with no match leaves the list as it was.
     */
    private fun removeRecord(recordId: Long) {
        val dataList = ArrayList<UnlockModeRecord>()
        dataList.addAll(view.getCardRecords())

        for (record in dataList) {
            if (recordId == record.opModeId) {
                dataList.remove(record)
                // Leaving the loop right after remove avoids the ConcurrentModificationException
                // the for-each iterator would throw on its next step.
                break
            }
        }
        view.showCardList(dataList, false)
    }

    /**
     * Asks the server for sync data for the unlock modes named by the keys of the merged map and
     * publishes that data to the lock; allDeleted only chooses whether success or failure is shown
     * at the end.
     */
    private fun syncUnlockModes(allDeleted: Boolean) {
        // Without the device plugin or its device instance, an empty schema map is merged.
        val dpCodeSchemaMap: Map<String, SchemaBean> = PluginManager.service(ITuyaDevicePlugin::class.java)
                ?.tuyaSmartDeviceInstance?.getDpCodeSchemaMap(mDevId) ?: emptyMap()
        val dpIdAndCodes = mapOf(
                "unlock_fingerprint" to "unlock_fingerprint",
                "unlock_card" to "unlock_card")
        val sd = DpSchemaMerger.merge(dpIdAndCodes, dpCodeSchemaMap)
        val unlockModes = sd.keys.toList()
        unlockModeManager.getUnlockModeSyncInfo(DataCacheUtil.getGid(), mDevId, unlockModes, object : ICommonResultCallback<UnlockModeSyncBean> {
            override fun onSuccess(unlockModeSyncBean: UnlockModeSyncBean?) {
                if (unlockModeSyncBean == null) {
                    L.e(tag, "UnlockModeSyncBean is null")
                    return
                }
                publishSyncResult(allDeleted, unlockModeSyncBean)
            }

            // A failed sync request still reports the batch outcome and resets the batch.
            override fun onError(code: String?, error: String?) {
                view.hideLoading()
                if (allDeleted) {
                    view.showDeleteSuccess()
                } else {
                    view.showDeleteFailed()
                }
                L.e(tag, "error:$error")
                finishDelete()
            }
        })
    }

    /**
     * Sends the sync bean's ins under DpCodes.unlockModeIns through the BLE device. Both callbacks
     * show the same outcome, so a failed publish is only logged and does not change what the user
     * sees.
     */
    fun publishSyncResult(allDeleted: Boolean, unlockModeSyncBean: UnlockModeSyncBean) {
        val dps = mapOf(DpCodes.unlockModeIns to unlockModeSyncBean.ins)
        bleDevice?.publishCommands(dps, object : IResultCallback {
            override fun onSuccess() {
                view.hideLoading()
                if (allDeleted) {
                    view.showDeleteSuccess()
                } else {
                    view.showDeleteFailed()
                }
                finishDelete()
            }

            override fun onError(p0: String?, p1: String?) {
                L.e(tag, " publish error:$p1")
                view.hideLoading()
                if (allDeleted) {
                    view.showDeleteSuccess()
                } else {
                    view.showDeleteFailed()
                }
                finishDelete()
            }
        })
    }

    /**
     * Cancels the timeout posted in startConnecting and asks the view to confirm deleting all
     * cards.
     */
    override fun onDeviceConnected(devId: String) {
        LoadingDialogUtils.dismissLoading()
        mHandler.removeMessages(1)
        view.confirmDeleteAll()
    }

    /**
     * Only RESULT_OK with request code 10 or 20, the codes given to createBluetoothManager,
     * retries the connection; other results are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    10, 20 -> bluetoothManager?.connect()
                }
            }
        }
    }

    override fun onDeviceDisconnected(devId: String) {

    }
}
