/*
 * Deletes a card unlock mode, first on the lock over Bluetooth and then in the cloud.
 * connectAndDeleteCard stores the ids, shows a loading dialog, connects and arms a 30 s connect
 * timer. onDeviceConnected cancels that timer and calls deleteCard through deleteCardIfIdsReady.
 * deleteCard arms a second 30 s timer and sends the delete command. The lock's answer comes back
 * through onUnlockModeStage, which cancels that timer and, on a nonzero status, calls
 * submitUnlockModeDeletion. When the cloud call succeeds, the screen closes 1.5 s later. If either
 * timer fires first, handleMessage reports that the card cannot be deleted offline. saveUnlockMode
 * is a separate cloud update of the card's name and validity window.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Message
import com.tuya.onelock.android.panel.api.IBLEConnectListener
import com.tuya.onelock.android.panel.api.IBluetoothManager
import com.tuya.onelock.control.panel.api.AbsControlPanelService
import com.tuya.onelock.iccard.view.ICardDetailView
import com.tuya.onelock.sdk.ble.api.IOneLockBleDevice
import com.tuya.onelock.sdk.ble.bean.UnlockModeStageResponse
import com.tuya.onelock.sdk.ble.callback.IUnlockModeListener
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.unlockmode.api.IUnlockModeManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.sdk.api.IResultCallback

class CardDetailPresenter(
    private val activity: Activity,
    private val devId: String,
    private val unlockModeId: Long?,
    private val view: ICardDetailView
)
    : BasePresenter(), IBLEConnectListener, IUnlockModeListener
{
    companion object CardDetailCompanion {
        // 连接超时
        private const val MSG_CONNECTING_TIMEOUT = 1
        /**
         * Posted 1.5 s after the cloud deletion succeeds, so that handleMessage finishes the
         * activity.
         */
        private const val MSG_FRAGMENT_CLOSE = 2
        /**
         * Deletion timer armed by deleteCard; handleMessage treats it the same as a connect
         * timeout.
         */
        private const val MSG_DELETE_OUT_TIME = 3
    }

    private val tag = "PasswordDetailPresenter"
    private val unlockModeManager: IUnlockModeManager = OneLockManagers.newUnlockModeManager()
    private lateinit var bleDevice: IOneLockBleDevice
    private var panelService: AbsControlPanelService? = null
    // Both ids are set only by connectAndDeleteCard and read by deleteCardIfIdsReady.
    private var lockUserId: Int? = null
    private var unlockId: Int? = null
    private var bluetoothManager: IBluetoothManager?  = null

    init {
        bleDevice = OneLockManagers.newBleDevice(devId)
        // If the lookup gives null, bluetoothManager also stays null, so connect calls do nothing
        // and isBluetoothConnected returns false.
        panelService = ServiceManager.getInstance().getService(AbsControlPanelService::class.java.name) as AbsControlPanelService?
        bluetoothManager = panelService?.createBluetoothManager(activity, devId, 10, 20)
        // Registering here routes the lock's stage responses to onUnlockModeStage for the
        // presenter's whole life.
        bleDevice.registerUnlockModeListener(this)
    }

    fun deleteCardIfIdsReady() {
        // Copied into locals so both mutable fields can be smart-cast to non-null. They stay null
        // until connectAndDeleteCard stores them.
        val userId = lockUserId
        val cardUnlockId = unlockId
        when {
            userId != null && cardUnlockId != null -> deleteCard(userId, cardUnlockId)
            else -> L.e(tag, "lockUserId:$lockUserId   unlockId:$unlockId")
        }
    }

    // Called only after the lock reports a successful delete; the loading dialog is dismissed on
    // both outcomes.
    fun submitUnlockModeDeletion() {
        // A null unlockModeId yields an empty list rather than a list holding null.
        val deleteList = listOfNotNull(unlockModeId)
        unlockModeManager.deleteUnlockModes(DataCacheUtil.getGid(), devId, deleteList, object : ICommonResultCallback<Any> {
            override fun onError(errorCode: String?, errorMessage: String?) {
                LoadingDialogUtils.dismissLoading()
                view.showToast(errorMessage)
            }

            override fun onSuccess(data: Any?) {
                LoadingDialogUtils.dismissLoading()
                view.onCardDeleted()
                mHandler.sendEmptyMessageDelayed(MSG_FRAGMENT_CLOSE, 1500)
            }
        })
    }

    fun isBluetoothConnected(): Boolean {
        return (bluetoothManager != null && bluetoothManager!!.isConnected())
    }

    // Both timeouts share one branch. Clearing the connect listener stops a late onDeviceConnected
    // from starting a deletion after the offline message was shown. Every message is reported as
    // handled.
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_CONNECTING_TIMEOUT, MSG_DELETE_OUT_TIME -> {
                LoadingDialogUtils.dismissLoading()
                view.showCannotDeleteOffline()
                bluetoothManager?.setConnectListener(null)
            }
            MSG_FRAGMENT_CLOSE -> {
                LoadingDialogUtils.dismissLoading()
                view.finishActivity()
            }
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        unlockModeManager.onDestroy()
        bluetoothManager?.onDestroy()
        bleDevice?.onDestroy()
    }

    // The connect timer is removed before deletion begins, so it cannot also show the offline
    // message.
    override fun onDeviceConnected(devId: String) {
        LoadingDialogUtils.dismissLoading()
        mHandler.removeMessages(MSG_CONNECTING_TIMEOUT)
        deleteCardIfIdsReady()
    }


    // A connection error ends the attempt at once instead of waiting for the 30 s timer.
    override fun onDeviceError(devId: String) {
        LoadingDialogUtils.dismissLoading()
        mHandler.removeMessages(MSG_CONNECTING_TIMEOUT)
        view.showCannotDeleteOffline()
    }

    override fun onDeviceDisconnected(devId: String) {

    }

    // On success the shown name is refreshed from the nameStr passed in, not from server data.
    fun saveUnlockMode(unlockModeId: Long, nameStr: String?, validStartTime: Long, validEndTime: Long) {
        unlockModeManager.updateUnlockModeValidity(
                DataCacheUtil.getGid(), devId, unlockModeId,
                nameStr, validStartTime, validEndTime,
                object : ICommonResultCallback<Any> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        ToastUtils.showToast(activity, errorMessage)
                    }

                    override fun onSuccess(data: Any?) {
                        view.showCardInfo(nameStr)
                    }
                })
    }

    // The timer is armed before the command is sent, so a lock that never answers ends with the
    // offline message after 30 s. onSuccess does nothing because the real result arrives later
    // through onUnlockModeStage.
    fun deleteCard(lockUserId: Int, unlockId: Int) {
        LoadingDialogUtils.showLoading(activity, R.string.ty_lock_deleting)
        mHandler.sendEmptyMessageDelayed(MSG_DELETE_OUT_TIME, 30000)

        bleDevice.startUnlockMode(UnlockMethod.CARD, lockUserId, true, unlockId, object : IResultCallback {
            override fun onSuccess() {

            }

            override fun onError(s: String?, s1: String?) {
                L.e(tag, "error:$s1")
                view.showCannotDeleteOffline()
            }
        })
    }

    // Null data and stages for other unlock methods are ignored. Any card stage, whatever its
    // command, cancels the deletion timer.
    override fun onUnlockModeStage(data: UnlockModeStageResponse?) {
        data ?: run {
            L.e(tag, "data error")
            return
        }

        if (data.unlockMode != UnlockMethod.CARD) {
            return
        }
        mHandler.removeMessages(MSG_DELETE_OUT_TIME)

        when(data.unlockModeCommand) {
            UnlockModeCommand.UNLOCK_MODE_DELETE -> {
                // 设备删除成功, 发送请求删除云端
                when(data.status) {
                    // A status of 0 means the lock refused the deletion. The cloud record is then
                    // kept, so both stay in step, and the "deleting" dialog closes.
                    0 -> {
                        LoadingDialogUtils.dismissLoading()
                        view.showToast(activity.getString(R.string.ty_lock_delete_fail))
                    }
                    else -> submitUnlockModeDeletion()
                }
            }
            else -> {}
        }
    }

    // The listener is attached before connect() so that this presenter receives the connection
    // callbacks. The timer is armed after the connect request.
    fun connectAndDeleteCard(lockUserId: Int, unlockId: Int) {
        this.lockUserId = lockUserId
        this.unlockId = unlockId
        LoadingDialogUtils.showLoading(activity, R.string.ty_lock_add_is_connecting)
        bluetoothManager?.setConnectListener(this)
        bluetoothManager?.connect()
        mHandler.sendEmptyMessageDelayed(MSG_CONNECTING_TIMEOUT, 30000)
    }


    // 10 and 20 are the request codes given to createBluetoothManager in init. Only an OK result
    // for one of them retries the connection.
    fun onEnableBluetoothResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 10 || requestCode == 20)) {
            bluetoothManager?.connect()
        }
    }
}
