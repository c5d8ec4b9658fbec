/*
 * Presenter for one fingerprint unlock record on a lock. It drives deletion over BLE, then removes
 * the record through the unlock-mode manager and pushes a sync command to the device; it also
 * renames the record. It listens as IUnlockModeListener for stage responses and as IDevListener
 * for online status, and it reports through the view's progress, success and toast calls and a
 * confirm dialog. isDeleting and message 1 on the base handler are the state shared by the BLE
 * callbacks, the timeout and the status listener.
 */
package unnamed

import android.app.Activity
import android.os.Message
import com.tuya.onelock.fingerprint.view.IOneLockFingerprintDetailView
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

/**
 * Flow: startDeletion sends the BLE request and arms a 30 s timeout as message 1. A
 * matching stage response with status 1 or 255 leads to deleteUnlockMode and then
 * syncUnlockModeData. A timeout, going offline or status 0 ends in handleDeleteFailed.
 */
class FingerprintDetailPresenter(
    private val activity: Activity,
    private val detailView: IOneLockFingerprintDetailView,
    private val devId: String?,
    private val lockUserId: Int,
    private val unlockModeRecord: UnlockModeRecord?
) : BasePresenter(), IUnlockModeListener, IDevListener {

    private val unlockModeManager: IUnlockModeManager = OneLockManagers.newUnlockModeManager()
    private val bleDevice: IOneLockBleDevice = OneLockManagers.newBleDevice(devId)
    /**
     * Stays null when PluginManager returns no plugin. In that case no status listener is
     * registered, and a stalled deletion ends only through the timeout or an error callback.
     */
    private var tuyaDevice: ITuyaDevice? = null

    /**
     * This is true from startDeletion until a failure or deleteUnlockMode. Going offline
     * only counts as a failure while it is true.
     */
    var isDeleting = false
        private set

    init {
        tuyaDevice = PluginManager.service(ITuyaDevicePlugin::class.java)?.newDeviceInstance(devId)
        // Registered for the presenter's whole life, not only during deletion; onStatusChanged
        // relies on isDeleting to ignore changes at other times.
        tuyaDevice?.registerDevListener(this)
    }


    /**
     * Starts deleting this fingerprint on the lock.
     */
    fun startDeletion() {
        // Without a record nothing is sent and isDeleting stays false.
        unlockModeRecord ?: return
        val method = UnlockMethod.FINGERPRINT
        // admin is always passed as true.
        val admin = true
        val unlockId = unlockModeRecord.unlockId
        // Set before the request is sent, so a disconnect while it is in flight already counts as
        // a failure.
        isDeleting = true
        detailView.showDeleting()
        // Registered before the request is sent, so an early stage response still reaches
        // onUnlockModeStage.
        bleDevice.registerUnlockModeListener(this)
        bleDevice.startUnlockMode(method, lockUserId, admin, unlockId, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                // A failure to send is reported with the offline dialog, not a toast.
                handleDeleteFailed("", true)
            }

            override fun onSuccess() {
                // handleMessage treats this as an offline failure unless a stage response or
                // handleDeleteFailed removes it first.
                mHandler.sendEmptyMessageDelayed(1, 30 * 1000)
            }

        })
    }

    /**
     * Runs once the lock confirms. It removes the record through unlockModeManager and, on
     * success, continues to syncUnlockModeData.
     */
    fun deleteUnlockMode() {
        // Cleared first, so a disconnect after the lock has confirmed no longer leads to
        // handleDeleteFailed.
        isDeleting = false
        // If unlockModeRecord is null, the list holds a single null rather than being empty.
        val opModeIdList = listOf(unlockModeRecord?.opModeId)
        unlockModeManager.deleteUnlockModes(
            DataCacheUtil.getGid(),
            devId,
            opModeIdList,
            object : ICommonResultCallback<Any?> {
                override fun onSuccess(result: Any?) {
                    syncUnlockModeData()
                }

                // The view only stops showing progress here; onDeleteSuccess is not called.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    detailView.showToast(errorMessage)
                    detailView.hideDeleting()
                }

            })
    }


    /**
     * Runs after deleteUnlockModes succeeds. Every path through it, whether success or error, ends
     * with hideDeleting and onDeleteSuccess.
     */
    fun syncUnlockModeData() {
        // The two fixed dp codes map to themselves. Only the keys of the map merged with the
        // device schema become the dp code list.
        val dpSchemaMapCardFp = mapOf(
            "unlock_fingerprint" to "unlock_fingerprint",
            "unlock_card" to "unlock_card"
        )
        val dpSchemaMap: Map<String, SchemaBean> = PluginManager.service(
            ITuyaDevicePlugin::class.java
        )?.tuyaSmartDeviceInstance?.getDpCodeSchemaMap(devId) ?: emptyMap()
        val schemaBeanMap = DpSchemaMerger.merge(dpSchemaMapCardFp, dpSchemaMap)
        val dpCodeList = schemaBeanMap.keys.toList()
        unlockModeManager.getUnlockModeSyncInfo(DataCacheUtil.getGid(), devId, dpCodeList,
            object : ICommonResultCallback<UnlockModeSyncBean?> {
                override fun onSuccess(unlockModeSyncBean: UnlockModeSyncBean?) {
                    // Only a non-null, distributed sync bean leads to a publish; otherwise the
                    // deletion is reported as done at once.
                    if (null != unlockModeSyncBean && unlockModeSyncBean.isDistributed) {
                        L.d(
                            TAG, "sync dpId: " + unlockModeSyncBean.dpId + " ins: "
                                    + unlockModeSyncBean.ins
                        )
                        // Builds a one-entry JSON object by concatenation. For example, dpId 12
                        // and ins "abc" give {"12":"abc"}.
                        bleDevice.publishDps("{\"" + unlockModeSyncBean.dpId + "\"" + ":\"" + unlockModeSyncBean.ins + "\"}",
                            object : IResultCallback {
                                // A publish failure is only logged; the view still receives
                                // onDeleteSuccess.
                                override fun onError(code: String?, error: String?) {
                                    L.e(
                                        TAG,
                                        "publishDps sync: $code  error: $error"
                                    )
                                    detailView.hideDeleting()
                                    detailView.onDeleteSuccess()
                                }

                                override fun onSuccess() {
                                    L.d(TAG, "publishDps sync success")
                                    detailView.hideDeleting()
                                    detailView.onDeleteSuccess()
                                }

                            })
                    } else {
                        detailView.hideDeleting()
                        detailView.onDeleteSuccess()
                    }
                }

                // Failing to fetch the sync command also ends in onDeleteSuccess.
                override fun onError(code: String?, error: String?) {
                    L.e(
                        TAG,
                        "getSyncUnlockModeCommand code: $code  error: $error"
                    )
                    detailView.hideDeleting()
                    detailView.onDeleteSuccess()
                }

            })
    }



    /**
     * Message 1 is the delete timeout; every message is still passed to the base handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            handleDeleteFailed("", true)
        }
        return super.handleMessage(msg)
    }

    /**
     * The base presenter is torn down first, then the three objects this presenter created.
     */
    override fun onDestroy() {
        super.onDestroy()
        unlockModeManager.onDestroy()
        bleDevice.onDestroy()
        tuyaDevice?.onDestroy()
    }

    override fun onStatusChanged(devId: String?, online: Boolean) {
        if (isDeleting && !online) {
            L.d(TAG, "disconnect")
            handleDeleteFailed("", true)
        }
    }

    /**
     * Uses the devId argument rather than the presenter's. On success the view shows the new name;
     * on error the message is toasted through the activity.
     */
    fun renameUnlockMode(devId: String?, opModeId: Long, name: String?) {
        unlockModeManager.updateUnlockModeValidity(DataCacheUtil.getGid(),
            devId, opModeId, name, null, null,
            object : ICommonResultCallback<Any?> {
                override fun onSuccess(result: Any?) {
                    detailView.showName(name)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    ToastUtils.showToast(activity, errorMessage)
                }
            })
    }

    /**
     * Only online status matters to this presenter; the other device events are ignored.
     */
    override fun onDpUpdate(devId: String?, dps: String?) {

    }

    override fun onRemoved(devId: String?) {

    }

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {

    }

    /**
     * Only a delete response for a fingerprint at stage START is handled. Anything else, including
     * null, leaves the timeout running.
     */
    override fun onUnlockModeStage(unlockModeStageResponse: UnlockModeStageResponse?) {
        if (null != unlockModeStageResponse && unlockModeStageResponse.unlockModeCommand == UnlockModeCommand.UNLOCK_MODE_DELETE
            && unlockModeStageResponse.unlockMode == UnlockMethod.FINGERPRINT
            && unlockModeStageResponse.stage == TaskState.START
        ) {
            // Any matching response cancels the timeout, whatever its status.
            mHandler.removeMessages(1)
            when (unlockModeStageResponse.status) {
                // Status 0 shows the delete-failed string as a toast, since isOffline defaults to
                // false.
                0 -> handleDeleteFailed(activity.getString(R.string.ty_lock_delete_fail))
                // Statuses 1 and 255 both count as confirmed; any other status changes nothing.
                1 -> deleteUnlockMode()
                255 -> deleteUnlockMode()
                else -> {}
            }
        }
    }

    override fun onDevInfoUpdate(devId: String?) {

    }




     /**
      * Cancels the timeout, disconnects BLE and clears isDeleting. When isOffline is true, a
      * fixed dialog is shown and error is ignored; otherwise error is shown as a toast.
      */
     fun handleDeleteFailed(error: String, isOffline: Boolean = false) {
        mHandler.removeMessages(1)
        bleDevice.disconnect()
        detailView.hideDeleting()
        isDeleting = false
        if (isOffline) {
            FamilyDialogUtils.showConfirmDialog(
                activity, activity.getString(R.string.ty_lock_can_not_delete),
                activity.getString(R.string.ty_lock_device_offline_please_check_ble),
                activity.getString(R.string.ty_confirm),
                null,
                true,
                EmptyConfirmListener()
            )
        } else {
            detailView.showToast(error)
        }
    }


    companion object {
        private const val TAG = "FingerprintDetailPresenter"
    }

    /**
     * Both callbacks return true and have no other effect.
     */
    class EmptyConfirmListener : BooleanConfirmAndCancelListener {

        override fun onCancel(feedback: Any?): Boolean {
            return true
        }

        override fun onConfirm(feedback: Any?): Boolean {
            return true
        }

    }
}
