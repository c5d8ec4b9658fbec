/*
 * Drives a Bluetooth lock panel for one device. In init it reads the device info, creates a
 * BleDeviceManager with this presenter as its connect listener, and a DeviceDpManager with this
 * presenter as its status listener. A connection triggers lock sync and unlock-mode sync, and each
 * of those publishes to the lock only if Bluetooth is still connected when its callback arrives.
 * An unlock runs checkKeyAndUnlock, then the key check, then loadLockUser, which fetches
 * lockUserInfo once before publishing. Dp updates reach the view through handleDpCodes, and the
 * open methods route to other panels with devId in a Bundle.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.tuya.onelock.android.panel.api.IBLEConnectListener
import com.tuya.onelock.android.panel.api.IBLEControl
import com.tuya.onelock.android.panel.api.IDpStatusListener
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.device.bean.DeviceInfoBean
import com.tuya.onelock.sdk.device.bean.KeyLimitBean
import com.tuya.onelock.sdk.device.bean.LockSyncBean
import com.tuya.onelock.sdk.device.bean.LockUserInfo
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.bean.SchemaBean
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.loginapi.LoginPrivacyService
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.sdk.api.ITuyaDeviceListManager
import unnamed.OneLockManagers.getLockDataManager

class BleControlPresenter(context: Context, private val devId: String?, private var bleControl: IBLEControl?) :
    BasePresenter(context),
    IBLEConnectListener,
    IDpStatusListener {
    /**
     * Bundle keys for routing: openPanelMore uses the two panel keys, and the other open methods
     * use DEV_ID_KEY and LOCK_USER_KEY_ID.
     */
    @JvmField
    val extraPanelDevId = "extra_panel_dev_id"
    @JvmField
    val extraPanelName = "extra_panel_name"
    @JvmField
    val DEV_ID_KEY = "devId"
    @JvmField
    val LOCK_USER_KEY_ID = "lockUserId"
    /**
     * Set in init and reloaded in onDpError; checkKeyAndUnlock and loadKeyLimit dereference it
     * with !!, so it must be non-null before they are called.
     */
    private var devInfo: DeviceInfoBean?
    private val context: Context
    /**
     * Cached lock user; loadLockUser fetches it only while null, and refreshLockUser and
     * setLockUserInfoValue overwrite it, including with null.
     */
    private var lockUserInfo: LockUserInfo? = null
    /**
     * Message code posted 4000 ms after an unlock success; handleMessage turns it into onLoadEnd.
     */
    private val wakeMessage = 1
    private val tag = "BLEControlPanelPresenter"
    private val bleManager: BleDeviceManager
    private val unlockManager: DeviceDpManager
    private val lockApi: LockSdkFacade = LockSdkFacade()
    /**
     * Written only by loadKeyLimit.
     */
    private var keyType: KeyType? = null

    override fun onDpUpdate(dpCodes: Map<String, Any>) {
        handleDpCodes(dpCodes)
    }

    fun showPrivacyPolicy() {
        // The cast means the presenter must be built with an Activity context; if the service
        // lookup returns null, nothing is shown.
        AppContextHolder.getService<LoginPrivacyService>(LoginPrivacyService::class.java.name)?.showPrivacyPolicy(context as Activity)
    }

    fun connectBle() {
        if (!bleManager.isConnected()) {
            bleManager.connect()
        } else {
            L.i(tag, "bluetooth is connected")
        }
    }

    val battery: Int
        get() {
            // Default of 100, returned unchanged when devInfo is null, the merged map is empty, or
            // no Int is stored under the chosen code.
            var battery = 100
            if (devInfo == null) {
                return battery
            }
            val dps = devInfo!!.deviceBean.dps

            // Only the keys of the merged map are used here, to pick which dp code to read.
            val map = DpSchemaMerger.merge(mapOf(DpCodes.battery to 100), unlockManager.getDpCodeSchemaMap(devId!!))

            var code: String = ""
            if (map.keys.isEmpty()) {
                return battery
            }
            // the last matching dp code is the one that is read
            for (itemKey in map.keys) {
                code = itemKey
            }
            // The value under the chosen code is used when the device's dps holds an Int there.
            if (!TextUtils.isEmpty(code)) battery = dps[code] as? Int ?: battery
            L.i(tag, "battery:$battery")
            return battery
        }

    fun openAuthManager() {
        val bundle = Bundle()
        bundle.putString(DEV_ID_KEY, devId)
        val builder = PanelRouteBuilder(context, "onelock_auth_manager")
        builder.withExtras(bundle)
        RouteManager.open(builder)
    }

    fun openFingerprintManager() {
        val bundle = Bundle()
        bundle.putString(DEV_ID_KEY, devId)
        val dev = getLockDataManager().getDev(devId)
        // A device not found in the lock data manager gives key_id 0.
        bundle.putLong("key_id", dev?.keyId ?: 0)


        // The lock user id is added only once lockUserInfo has been loaded; otherwise the target
        // page gets no such extra.
        lockUserInfo?.let {
            bundle.putInt(LOCK_USER_KEY_ID, it.lockUserId)
        }
        val builder = PanelRouteBuilder(context, "onelock_fingerprint_manager")
        builder.withExtras(bundle)
        RouteManager.open(builder)
    }

    fun openGetPassword() {
        val bundle = Bundle()
        bundle.putString(DEV_ID_KEY, devId)
        val builder = PanelRouteBuilder(context, "onelock_get_password")
        builder.withExtras(bundle)
        RouteManager.open(builder)
    }

    fun openCardManager() {
        val bundle = Bundle()
        bundle.putString(DEV_ID_KEY, devId)
        val dev = getLockDataManager().getDev(devId)
        bundle.putLong("key_id", dev?.keyId ?: 0)


        lockUserInfo?.let {
            bundle.putInt(LOCK_USER_KEY_ID, it.lockUserId)
        }
        val builder = PanelRouteBuilder(context, "ic_card")
        builder.withExtras(bundle)
        RouteManager.open(builder)
    }

    fun openKeyManager() {
        val bundle = Bundle()
        bundle.putString(DEV_ID_KEY, devId)
        val builder = PanelRouteBuilder(context, "onelock_key_manager")
        builder.withExtras(bundle)
        RouteManager.open(builder)
    }

    fun openMessageCenter() {
        val builder = PanelRouteBuilder(context, "onelock_message_center")
        RouteManager.open(builder)
    }

    fun openPanelMore() {
        val bundle = Bundle()
        bundle.putString(extraPanelDevId, devId)
        bundle.putString(extraPanelName, devInfo?.deviceBean?.name)
        val builder = PanelRouteBuilder(context, "panelMore")
        builder.withExtras(bundle)
        RouteManager.open(builder)
    }

    fun openPasswordManager() {
        val bundle = Bundle()
        bundle.putString(DEV_ID_KEY, devId)
        val builder = PanelRouteBuilder(context, "onelock_password_manager")
        builder.withExtras(bundle)
        RouteManager.open(builder)
    }

    fun openSendKey() {
        val bundle = Bundle()
        bundle.putString(DEV_ID_KEY, devId)
        // The role is always sent as 0 from this entry point.
        bundle.putInt("role", 0)
        val builder = PanelRouteBuilder(context, "onelock_send_key")
        builder.withExtras(bundle)
        RouteManager.open(builder)
    }

    val isBleConnected: Boolean
        get() = bleManager.isConnected()

    /**
     * Checks that the key is still valid, then unlocks.
     */
    fun checkKeyAndUnlock() {
        // When disconnected, the view is told and no key check is sent.
        if (!isBleConnected) {
            bleControl?.onDisconnected()
            return
        }
        // A successful check with a false or null result still goes on to loadLockUser, because
        // result is not inspected.
        lockApi.checkKeyValid(devInfo!!.keyId, object : ICommonResultCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                L.d(tag, "report success")
                // After the key is checked, loadLockUser runs, which ends by publishing a
                // bluetooth unlock.
                loadLockUser()
            }

            override fun onError(code: String?, error: String?) {
                bleControl?.showToast(error)
            }
        })
    }

    fun loadKeyLimit() {
        lockApi.queryKeyLimit(devInfo!!.keyId, object : ICommonResultCallback<KeyLimitBean> {
            override fun onSuccess(bean: KeyLimitBean?) {
                // A null result is ignored, so keyType keeps its last value.
                if (bean == null) {
                    return
                }
                // The raw keyType from the server is converted before the view is updated.
                keyType = KeyType.to(bean.keyType)
                showKeyLimit(bean)
            }

            override fun onError(code: String?, error: String?) {
                bleControl?.showToast(error)
            }
        })
    }

    /**
     * pull the lock sync
     */
    fun loadLockSync() {
        lockApi.syncLockInfo(devId!!, object : ICommonResultCallback<LockSyncBean> {
            override fun onSuccess(bean: LockSyncBean?) {
                if (bean == null) {
                    return
                }
                // The bean is cached before the publish checks, so it is stored even when nothing
                // is published.
                LockSyncCache.requireInstance.putLockSync(devId, bean)
                if (!bean.isNeedPublish) {
                    return
                }
                if (!isBleConnected) {
                    return
                }
                // Publishes activeTime only when the server marks the sync as needing publish and
                // the link is still up.
                unlockManager.publishIdValue(bean.activeTime)
            }

            override fun onError(code: String?, error: String?) {
                L.e(tag, "code:$code ==== error:$error")
            }
        })
    }

    fun loadUnlockModes() {
        val device = getLockDataManager().getDev(devId)
        // && binds tighter than ||, so this returns for a missing device or any role other than
        // OWNER and ADMIN.
        if (device == null || device.authType != AuthType.OWNER && device.authType != AuthType.ADMIN) {
            return
        }
        val panelInterface = PluginManager.service(ITuyaDevicePlugin::class.java)
        val deviceListManager: ITuyaDeviceListManager? = panelInterface?.tuyaSmartDeviceInstance
        // An empty schema map results if the plugin or its device manager is unavailable.
        val schemes: Map<String, SchemaBean> = deviceListManager?.getDpCodeSchemaMap(devId) ?: emptyMap()
        val codes: Map<String, String> = mapOf(
            "unlock_fingerprint" to "unlock_fingerprint",
            "unlock_card" to "unlock_card"
        )
        // Only the keys of the merged map are sent to the server as the supported unlock modes.
        val supportCodes = DpSchemaMerger.merge(codes, schemes)
        lockApi.syncUnlockModes(
            devId,
            supportCodes.keys.toList(),
            object : ICommonResultCallback<UnlockModeSyncBean> {
                override fun onSuccess(bean: UnlockModeSyncBean?) {
                    if (bean == null) {
                        return
                    }
                    // Instructions are published only when the server reports them as distributed
                    // and the link is still up.
                    if (!isBleConnected || !bean.isDistributed) {
                        return
                    }
                    val map2Publish: Map<String, Any> = mapOf(DpCodes.unlockModeIns to bean.ins)
                    unlockManager.publishDps(map2Publish)
                }

                override fun onError(code: String?, error: String?) {
                    // Errors here go to a plain toast on context, not through bleControl.
                    ToastUtils.showToast(context, error)
                }
            })
    }

    /**
     * bluetooth unlock
     */
    fun loadLockUser() {
        // First call with no user: fetch, store, and call itself again if non-null, which then
        // takes the publish path; a null info stops without publishing.
        if (lockUserInfo == null) {
            lockApi.getLockUserInfo(devId!!, object : ICommonResultCallback<LockUserInfo?> {
                override fun onSuccess(info: LockUserInfo?) {
                    lockUserInfo = info
                    if (info != null) loadLockUser()
                }

                override fun onError(code: String?, error: String?) {
                    bleControl?.showToast(error)
                }
            })
            return
        }
        // onLoadStart comes before the publish; onLoadEnd later comes from the loadEnd dp or the
        // delayed wakeMessage.
        bleControl?.onLoadStart()
        unlockManager.publishBluetoothUnlock(lockUserInfo!!.lockUserId)
    }

    fun setLockUserInfoValue(infoValue: LockUserInfo?) {
        lockUserInfo = infoValue
    }

    override fun onDpError(devId: String) {
        // Uses the callback's devId parameter, which shadows the presenter's devId, to reload
        // devInfo and show its name.
        devInfo = getLockDataManager().getDev(devId)

        if (devInfo?.deviceBean != null) {
            bleControl?.showDeviceName(devInfo!!.deviceBean.name)
        } else {
            L.e(tag, "devInfoBean or deviceBean =null")
        }
    }

    /**
     * Only replaces the cache and does not publish; a null result clears it, so the next
     * loadLockUser fetches again.
     */
    fun refreshLockUser(devId: String) {
        lockApi.getLockUserInfo(devId, object : ICommonResultCallback<LockUserInfo?> {
            override fun onSuccess(info: LockUserInfo?) {
                lockUserInfo = info
            }

            override fun onError(code: String?, error: String?) {
                bleControl?.showToast(error)
            }
        })
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == wakeMessage) {
            bleControl?.onLoadEnd()
        }

        return super.handleMessage(msg)
    }

    /**
     * A disconnect is only logged; the view hears about it through onDeviceError or the next
     * checkKeyAndUnlock.
     */
    override fun onDeviceDisconnected(devId: String) {
        L.d(tag, "connecting:$devId")
    }

    override fun onDeviceError(devId: String) {
        L.d(tag, "onDisconnect :$devId")
        bleControl?.onConnectionError(devId)
    }

    /**
     * Also clears the LockSyncCache singleton that loadLockSync fills.
     */
    override fun onDestroy() {
        bleManager.onDestroy()
        unlockManager.onDestroy()
        lockApi.destroy()
        LockSyncCache.requireInstance.clearLockSyncs()
    }

    /**
     * Every key in one update is handled, so an update with both unlockSuccess and battery
     * triggers both branches.
     */
    fun handleDpCodes(dpCodes: Map<String, Any>) {
        for (code in dpCodes.keys) {
            if (code == DpCodes.unlockSuccess) {
                bleControl?.onUnlockSuccess()
                // About 4000 ms later, handleMessage sees wakeMessage and calls onLoadEnd on the
                // view.
                mHandler.sendEmptyMessageDelayed(wakeMessage, 4000)
            } else if (code == DpCodes.loadEnd) {
                bleControl?.onLoadEnd()
            } else if (code == DpCodes.battery) {
                bleControl?.showBattery(dpCodes[DpCodes.battery] as Int)
                // The same value shown to the view is saved in BatteryCache under this presenter's
                // devId.
                BatteryCache.getInstance().saveBattery(devId, dpCodes[DpCodes.battery] as Int)
            } else if (code == DpCodes.lockSyncRemoved) {
                // Drops the cached sync bean for this device.
                devId?.let { LockSyncCache.requireInstance.removeLockSync(it) }
            }
        }
    }

    override fun onDeviceConnected(devId: String) {
        L.d(tag, "onConnected:$devId")
        bleControl?.onConnected(devId)
        // Both syncs run on every connect, each gated again on the connection state when its
        // result returns.
        loadLockSync()
        loadUnlockModes()
    }

    fun showKeyLimit(t: KeyLimitBean) {
        bleControl?.showKeyLimit(t)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BleDeviceManager.getLocationPermissionRequestCode()) {
            // After a location permission request, connect is retried whatever resultCode is.
            bleManager.connect()
        } else if (requestCode == BleDeviceManager.getOpenBluetoothRequestCode()) {
            // After the Bluetooth enable request, connect is retried only if the user accepted.
            if (resultCode == Activity.RESULT_OK) {
                bleManager.connect()
            }
        }
    }

    companion object {}

    /**
     * Order: device info, the BLE manager and its listener, the plugin device instance, the dp
     * manager and its listener, and the privacy policy last.
     */
    init {
        devInfo = getLockDataManager().getDev(devId)
        this.context = context
        bleManager = BleDeviceManager(context, devId)
        bleManager.setConnectListener(this)

        val panelInterface = PluginManager.service(ITuyaDevicePlugin::class.java)
        if (panelInterface != null) {
            panelInterface.newDeviceInstance(devId)
        }
        unlockManager = DeviceDpManager(devId)
        unlockManager.setStatusListener(this)
        showPrivacyPolicy()
    }
}
