/*
 * Runs enrollment of a card unlock method on a lock with a 30-second countdown. The init block
 * reads devId and validity times from the launching Intent and registers this presenter as
 * listener on the data point and Bluetooth managers. A Timer posts tickWhat each second, and
 * handleMessage counts down and reports a timeout at 0. Device reports reach handleCardStatus,
 * whose finish code calls addCard, and a successful add posts successWhat to open the manager
 * screen after 1.5 seconds. Timeouts, failures and device errors go to returnResult, which opens
 * the result screen and unregisters both listeners.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import com.tuya.onelock.android.panel.api.IBLEConnectListener
import com.tuya.onelock.android.panel.api.IBluetoothManager
import com.tuya.onelock.android.panel.api.IDPControlManager
import com.tuya.onelock.android.panel.api.IDpStatusListener
import com.tuya.onelock.control.panel.api.AbsControlPanelService
import com.tuya.onelock.iccard.activity.ICCardResultActivity
import com.tuya.onelock.iccard.activity.OneLockICCardManagerActivity
import com.tuya.onelock.iccard.view.IAddCardView
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.unlockmode.api.IUnlockModeManager
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaUserPlugin
import java.util.Timer
import java.util.TimerTask

class AddICCardPresenter(
    mContext: Context,
    intent: Intent,
    iView: IAddCardView
) : BasePresenter(), IDpStatusListener, IBLEConnectListener {

    var context: Context = mContext
    private var intent: Intent = intent
    private var view: IAddCardView = iView
    private val logTag = "AddICCardPresenter"
    /**
     * The !! makes construction throw if the launching Intent has no extras; addCard and
     * startManagerActivity read card details from args.
     */
    private var args: Bundle = intent.extras!!
    /**
     * Message codes for mHandler: successWhat opens the manager screen, and tickWhat is one second
     * of countdown.
     */
    private val successWhat = 0
    private val tickWhat = 1
    /**
     * Stays empty unless the user plugin service resolves in init, in which case the managers are
     * created for an empty devId.
     */
    private var devId: String = ""
    private val unlockModeManager: IUnlockModeManager = OneLockManagers.newUnlockModeManager()
    private var timerRunning = false
    private var errorMessage: String = ""

    private lateinit var timer: Timer
    /**
     * Seconds left. The first tick runs at delay 0, so the view shows 29 at once, and the timeout
     * fires on the 30th tick.
     */
    private var countdown = 30

    /**
     * Validity bounds from the extras, 0 when missing, forwarded unchanged by returnResult on
     * timeout, failure or device error.
     */
    private var effectTime: Long = 0
    private var ineffectTime: Long = 0
    var dpControlManager: IDPControlManager? = null
    var bluetoothManager: IBluetoothManager? = null

    init {
        val userPlugin = PluginManager.service(ITuyaUserPlugin::class.java)
        if (userPlugin != null) {
            devId = userPlugin.userInstance.let {
                args.getString("devId", "")
            }
        }
        effectTime = intent.extras?.getLong("effect_time") ?: 0
        ineffectTime = intent.extras?.getLong("ineffect_time") ?: 0
        val homeId: Long = DataCacheUtil.getGid()

        // If the control panel service is missing, both managers stay null and the safe calls skip
        // them, so no device callbacks arrive.
        val defaultService = ServiceManager.getInstance().getService(AbsControlPanelService::class.java.name) as AbsControlPanelService?
        dpControlManager = defaultService?.createDpControlManager(devId)
        dpControlManager?.setStatusListener(this)
        bluetoothManager = defaultService?.createBluetoothManager(context, devId, 20, 10)
        bluetoothManager?.setConnectListener(this)
    }

    /**
     * Runs on the Timer thread and only posts tickWhat, so that countdown is changed on the
     * handler thread alone.
     */
    inner class CountdownTask : TimerTask() {
        override fun run() {
            if (isTimerRunning) {
                mHandler.sendEmptyMessage(tickWhat)
            }
        }
    }

    val isTimerRunning: Boolean get() = timerRunning

    /**
     * CLEAR_TOP returns to an existing manager activity in the task and finishes those above it;
     * args forwards the original extras.
     */
    fun startManagerActivity() {
        val intent = Intent(context, OneLockICCardManagerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtras(args)
        context.startActivity(intent)
    }

    /**
     * startTimer must run before this, because timer is lateinit. Removing queued tickWhat
     * messages keeps ticks that are already posted from decrementing after the stop.
     */
    private fun stopTimer() {
        timerRunning = false
        timer.cancel()
        mHandler.removeMessages(tickWhat)
    }

    /**
     * A new Timer is made on each call because a cancelled Timer cannot schedule again.
     * timerRunning is set before scheduling, so the immediate first run posts a tick.
     */
    fun startTimer() {
        timer = Timer()
        val task: TimerTask = CountdownTask()
        timerRunning = true
        timer.schedule(task, 0, 1000)

    }


    /**
     * Asks for a sync instruction covering the keys DpSchemaMerger builds from the two unlock
     * codes and the device schema, and publishes it to the lock.
     */
    private fun syncUnlockMethods() {
        val dpCodeSchemaMap: Map<String, SchemaBean> =
            PluginManager.service(ITuyaDevicePlugin::class.java)?.tuyaSmartDeviceInstance?.getDpCodeSchemaMap(devId)
                ?: emptyMap()
        val methodDpIdDpCodeMap = mapOf(
            "unlock_fingerprint" to "unlock_fingerprint",
            "unlock_card" to "unlock_card"
        )
        val methodDpIdSchemaMap = DpSchemaMerger.merge(methodDpIdDpCodeMap, dpCodeSchemaMap)
        unlockModeManager.getUnlockModeSyncInfo(
            DataCacheUtil.getGid(),
            devId,
            methodDpIdSchemaMap.keys.toList(),
            object : ICommonResultCallback<UnlockModeSyncBean?> {
                override fun onSuccess(bean: UnlockModeSyncBean?) {
                    // A null bean, or one not marked distributed, publishes nothing. Errors are
                    // only logged, so the add flow continues either way.
                    if (bean != null && bean.isDistributed) {
                        L.d(logTag, "sync dpId: ${bean.dpId} ins: ${bean.ins}")
                        val command = mapOf(DpCodes.unlockModeIns to bean.ins)
                        dpControlManager?.publishDps(command)
                    }
                }

                override fun onError(s: String?, s1: String?) {
                    L.e(logTag, "getSyncUnlockModeCommand code: $s  error: $s1")
                }

            }
        )
    }

    private fun unregisterListeners() {
        bluetoothManager?.setConnectListener(null)
        dpControlManager?.setStatusListener(null)
    }

    /**
     * Codes are upper-cased first, so "fe" matches "FE". "01" and any unknown code both give the
     * generic fail string.
     */
    private fun setErrorMessageByCode(errorCode: String) {
        when (errorCode.uppercase()) {
            "00" -> errorMessage = context.getString(R.string.ty_lock_add_error_timeout)
            "08" -> errorMessage = context.getString(R.string.ty_lock_add_error_current_adding_ic_card)
            "07" -> errorMessage = context.getString(R.string.ty_lock_add_error_current_adding_fingerprint)
            "06" -> errorMessage = context.getString(R.string.ty_lock_add_error_not_support)
            "03" -> errorMessage = context.getString(R.string.ty_lock_add_error_hardware_exhaust)
            "02" -> errorMessage = context.getString(R.string.ty_lock_add_error_repeat)
            "FE" -> errorMessage = context.getString(R.string.ty_lock_add_error_hardware_error)
            "01" -> errorMessage = context.getString(R.string.ty_lock_add_error_fail)
            else -> errorMessage = context.getString(R.string.ty_lock_add_error_fail)
        }
    }

    /**
     * tickWhat is a countdown tick. Only when countdown hits 0 does it report a timeout.
     * showCountdown still runs on that tick, receiving 0.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Arrives 1500 ms after a successful add, once addCard's success dialog has shown.
            successWhat -> {
                LoadingDialogUtils.dismissLoading()
                startManagerActivity()
            }
            tickWhat -> {
                countdown -= 1
                if (countdown == 0) {
                    stopTimer()
                    view.onAddTimedOut()
                    errorMessage = context.getString(R.string.ty_lock_add_error_timeout)
                    returnResult(
                        effectTime = effectTime,
                        ineffectTime = ineffectTime,
                        message = errorMessage
                    )
                }
                view.showCountdown(countdown)
            }
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        // timer is lateinit, so it is stopped only if startTimer ran. Listeners are removed before
        // the managers are destroyed.
        if (::timer.isInitialized) stopTimer()
        super.onDestroy()
        mHandler.destroy()
        unregisterListeners()
        bluetoothManager?.onDestroy()
        dpControlManager?.onDestroy()
    }

    /**
     * Only the unlock_method_create entry is handled; other codes are just logged.
     */
    override fun onDpUpdate(data: Map<String, Any>) {
        L.i(logTag, "dpCode:$data")
        for (entry in data.entries) {
            if (entry.key == "unlock_method_create") {
                handleCardStatus(entry.value)
            }
        }
    }

    override fun onDeviceConnected(devId: String) {}

    override fun onDeviceDisconnected(devId: String) {}

    /**
     * Stopping the countdown first keeps a queued or later tick from also sending a timeout
     * result.
     */
    override fun onDeviceError(devId: String) {
        if (::timer.isInitialized) stopTimer()
        errorMessage = context.getString(R.string.ty_lock_bluetooth_already_disconnect)
        returnResult(effectTime = effectTime, ineffectTime = ineffectTime, message = errorMessage)
    }

    override fun onDpError(devId: String) {}

    /**
     * Copies the original extras except the validity times. The 0 and 2 fallbacks apply only when
     * the Intent has no extras at all, since Bundle.getInt already returns 0 for a missing key.
     * The message goes as a direct Intent extra, not in the bundle.
     */
    fun returnResult(effectTime: Long, ineffectTime: Long, message: String?) {
        val bundle = Bundle()
        val intent = Intent()
        intent.setClass(context, ICCardResultActivity::class.java)
        intent.putExtra("error message", message)
        bundle.putInt("lockUserId", this.intent.extras?.getInt("lockUserId") ?: 0)
        bundle.putString("devId", this.intent.extras?.getString("devId") ?: "")
        bundle.putString("ic card name", this.intent.extras?.getString("ic card name"))
        bundle.putInt("ic_card_type", this.intent.extras?.getInt("ic_card_type") ?: 2)
        bundle.putLong("effect_time", effectTime)
        bundle.putLong("ineffect_time", ineffectTime)
        intent.putExtras(bundle)
        // context must be an Activity or the cast throws. Unregistering afterwards stops further
        // device updates from producing a second result.
        ActivityNavigator.startActivityWithTransition(context as Activity, intent, 0, true)
        unregisterListeners()
    }


    /**
     * The status is a hex string. Chars 0-1 must be "02", 2-3 are the status code, 8-9 are the
     * card id, and on failure 12-13 are the error code. For example, "02FF0000050000" gives code
     * FF and card id 5. cardId is parsed for every code, so a string shorter than 10 characters
     * throws, and a value that is not a String is ignored.
     */
    private fun handleCardStatus(cardStatus: Any?) {
        if (cardStatus is String) {
            val prefix = cardStatus.substring(0, 2)
            if ("02" != prefix) {
                return
            }
            val cardStatusCode = cardStatus.substring(2, 4)
            val cardId = cardStatus.substring(8, 10).toInt(16)
            // 00 and FC only log. FD stops the countdown and reports the mapped error. FE only
            // stops the countdown and leaves the screen open. FF adds the card and stops the
            // countdown.
            when (cardStatusCode.uppercase()) {
                "00" -> {
                    L.d(logTag, " start")
                }
                "FC" -> { // starting
                    L.d(logTag, "starting")
                }
                "FD" -> {
                    L.d(logTag, "failed")
                    if (::timer.isInitialized) stopTimer()
                    // For "02FD00000100FE" the error is "FE", which setErrorMessageByCode maps to
                    // the hardware error string.
                    val error = cardStatus.substring(12, 14)
                    setErrorMessageByCode(error)
                    returnResult(
                        effectTime = effectTime,
                        ineffectTime = ineffectTime,
                        message = errorMessage
                    )
                }
                "FE" -> {
                    L.d(logTag, "cancel")
                    stopTimer()
                }
                "FF" -> {
                    L.d(logTag, "finish")
                    addCard(cardId)
                    stopTimer()
                }
                else -> {

                }
            }
        }
    }

    private fun addCard(cardId: Int) {
        // ic_card_type 1 gives PnType.LIMIT. Any other value, including a missing key read as 0,
        // gives PERMANENT.
        val cardType =
            if (args.getInt("ic_card_type") == 1) PnType.LIMIT else PnType.PERMANENT
        val cardName = args.getString("ic card name")
        // Read from args rather than the fields. The integer division below drops the remainder,
        // so 1999 becomes 1.
        val effectTime = args.getLong("effect_time")
        val ineffectTime = args.getLong("ineffect_time")
        unlockModeManager.createUnlockMode(
            DataCacheUtil.getGid(),
            devId,
            cardType,
            UnlockMethod.CARD,
            cardName,
            java.lang.String.valueOf(cardId),
            cardId,
            // the cloud keeps the validity in seconds (the form's times are milliseconds)
            effectTime / 1000,
            ineffectTime / 1000,
            object : ICommonResultCallback<Long?> {
                // The sync runs on both outcomes. On success the dialog shows for 1500 ms before
                // successWhat opens the manager screen.
                override fun onSuccess(o: Long?) {
                    syncUnlockMethods()
                    LoadingDialogUtils.dismissLoading()
                    LoadingDialogUtils.showSuccess(context, R.string.ty_lock_add_success)
                    mHandler.sendEmptyMessageDelayed(successWhat, 1500)
                }

                override fun onError(code: String?, error: String?) {
                    syncUnlockMethods()
                    // Unlike the other failures, validity is reset to 0 and the callback's raw
                    // error text is shown in place of a mapped message.
                    returnResult(effectTime = 0, ineffectTime = 0, message = error)
                }

            }
        )
    }
}
