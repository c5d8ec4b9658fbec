/*
 * Singleton that receives key-change messages for lock devices and passes on only those for the
 * currently selected device and key to the registered IKeyChangeListener instances. It listens to
 * LockKeyMqttManager for pushed changes and to MQTT connection events. On a successful connection
 * it may fetch the current device's info and turn a key mismatch, or a missing key or device, into
 * a synthetic change sent through onKeyChanged. That path also updates or clears the current key
 * id in DataCacheUtil. A change that arrives while no listener is registered is held back and
 * replayed to the next registration.
 */
package unnamed

import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.device.api.IKeyChangeListener
import com.tuya.onelock.sdk.device.api.ITuyaDevice
import com.tuya.onelock.sdk.device.bean.DeviceInfoBean
import com.tuya.onelock.sdk.device.bean.KeyInfoChangedBean
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaMqttPlugin
import com.tuya.smart.interior.mqtt.IMqttServerStatusCallback
import java.util.concurrent.CopyOnWriteArrayList

object KeyChangeManager : IKeyChangeListener, IMqttServerStatusCallback {

    private const val TAG = "KeyChangeManager"

    private val device: ITuyaDevice = OneLockManagers.newTuyaDevice()

    /**
     * Copy-on-write lets listeners register or unregister while a dispatch loop is iterating.
     */
    private val listeners = CopyOnWriteArrayList<IKeyChangeListener>()

    /**
     * Holds at most one change, so a newer undelivered change replaces an older one.
     */
    private var pendingKeyInfo: KeyInfoChangedBean? = null

    init {
        // Both registrations run once, on first access to the object. If the MQTT plugin or server
        // is absent, no reconnect check happens.
        LockKeyMqttManager.getInstance().addListener(this)
        PluginManager.service(ITuyaMqttPlugin::class.java)?.mqttServerInstance?.registerMqttCallback(this)
    }

    fun registerListener(listener: IKeyChangeListener?) {
        listener ?: return
        listeners.add(listener)
        // The pending change is cleared before delivery. It is delivered only if no device is
        // selected or the selected device still matches, because the selection may have changed
        // while the change was held.
        pendingKeyInfo?.run {
            pendingKeyInfo = null
            L.d(TAG, "registerKeyChangeListener: pendingKeyInfoChangedBean: $this")
            val currentDevId = DataCacheUtil.getCurrentDevId()
            if (currentDevId.isNullOrEmpty() || currentDevId == devId) {
                listeners.forEach {
                    it.onKeyChanged(this)
                }
            } else {
                L.d(TAG, "registerKeyChangeListener: currentDevId: $currentDevId --- $devId")
            }
        }
    }

    fun unregisterListener(listener: IKeyChangeListener?) {
        listener ?: return
        listeners.remove(listener)
        // With no listeners left, a held change is dropped rather than given to a later
        // registration.
        if (listeners.isEmpty()) {
            pendingKeyInfo = null
        }
    }

    override fun onKeyChanged(keyInfoChangedBean: KeyInfoChangedBean?) {
        keyInfoChangedBean ?: return
        L.i(TAG, "message received:$keyInfoChangedBean")
        // Deleted or invalidated keys remove the device's cached response even when that device is
        // not the current one.
        if (ChangeType.DEL == keyInfoChangedBean.changeTypeEnum ||
            ChangeType.INVALID == keyInfoChangedBean.changeTypeEnum) {
            DeviceRespCache.getInstance().removeDevice(keyInfoChangedBean.devId)
        }

        val currentDevId = DataCacheUtil.getCurrentDevId()
        if (!currentDevId.isNullOrEmpty() && currentDevId == keyInfoChangedBean.devId) {
            val currentKeyId = DataCacheUtil.getCurrentKeyId()
            // A non-zero oldKeyId must equal the current key; otherwise keyId must. For example,
            // with current key 5, a COVER bean with oldKeyId 5 and keyId 9 passes and makes 9 the
            // current key.
            if (keyInfoChangedBean.oldKeyId != 0L && keyInfoChangedBean.oldKeyId != currentKeyId) {
                L.d(TAG, "currentKeyId: $currentKeyId --- changedKeyId: ${keyInfoChangedBean.oldKeyId}")
                return
            } else if (keyInfoChangedBean.oldKeyId == 0L && keyInfoChangedBean.keyId != currentKeyId) {
                L.d(TAG, "currentKeyId: $currentKeyId --- changedKeyId: ${keyInfoChangedBean.keyId}")
                return
            }
            if (ChangeType.COVER == keyInfoChangedBean.changeTypeEnum) {
                L.d(TAG, "update currentKeyId: ${keyInfoChangedBean.keyId}")
                DataCacheUtil.updateCurrentKeyId(keyInfoChangedBean.keyId)
            }
            if (ChangeType.DEL == keyInfoChangedBean.changeTypeEnum || ChangeType.INVALID == keyInfoChangedBean.changeTypeEnum) {
                DataCacheUtil.clearCurrentKeyId()
            }

            // Keep the change until a listener registers
            if (listeners.isEmpty()) {
                pendingKeyInfo = keyInfoChangedBean
                return
            }
            pendingKeyInfo = null
            listeners.forEach {
                it.onKeyChanged(keyInfoChangedBean)
            }
        } else {
            L.d(TAG, "currentDevId: $currentDevId --- changedDevId: ${keyInfoChangedBean.devId}")
        }
    }

    override fun onConnectError(errorCode: String?, error: String?) {
        L.d(TAG, "mqtt onConnectError: $errorCode -- $error")
    }

    /**
     * On connect, a local key id that is positive plus a selected device triggers a server check.
     */
    override fun onConnectSuccess() {
        L.d(TAG, "mqtt onConnectSuccess")
        val currentDevId = DataCacheUtil.getCurrentDevId()
        val currentDevKeyId = DataCacheUtil.getCurrentDevKeyId() ?: 0L
        if (currentDevKeyId > 0 && !currentDevId.isNullOrEmpty()) {
            device.getDeviceInfo(
                currentDevKeyId, currentDevId,
                object : ICommonResultCallback<DeviceInfoBean?> {
                    override fun onSuccess(result: DeviceInfoBean?) {
                        result ?: return
                        val devId = DataCacheUtil.getCurrentDevId()
                        val keyId = DataCacheUtil.getCurrentKeyId()
                        val serverKeyId = result.keyId
                        // The result is ignored if the user switched devices during the request.
                        // oldKeyId is set to the local key so the synthetic COVER change passes
                        // the key check in onKeyChanged.
                        if (devId == currentDevId && keyId != serverKeyId) {
                            DeviceCache.getInstance().getDevice(devId)?.keyId = serverKeyId
                            val changedInfo = KeyInfoChangedBean().apply {
                                setDeviceId(devId)
                                this@apply.keyId = serverKeyId
                                oldKeyId = keyId
                                authType = result.authType?.type?.toString()
                                changeType = ChangeType.COVER.type
                            }
                            KeyChangeManager.onKeyChanged(changedInfo)
                        }
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        // Only a missing key or device on the still-selected device counts as a
                        // deletion. The device is purged from the caches before the DEL change is
                        // dispatched.
                        if (currentDevId != DataCacheUtil.getCurrentDevId()) return
                        if ("ty_key_not_exist" == errorCode || "ty_device_not_exist" == errorCode) {
                            val changedInfo = KeyInfoChangedBean().apply {
                                setDeviceId(currentDevId)
                                keyId = DataCacheUtil.getCurrentKeyId()
                                authType = OneLockManagers.getLockDataManager().getDev(currentDevId)?.authType?.type?.toString()
                                changeType = ChangeType.DEL.type
                            }

                            DeviceRespCache.getInstance().removeDevice(currentDevId)
                            PluginManager.service(ITuyaDevicePlugin::class.java)?.devListCacheManager?.removeDev(currentDevId)
                            DeviceCache.getInstance().removeDevice(currentDevId)

                            KeyChangeManager.onKeyChanged(changedInfo)
                        }
                    }
                }
            )
        }
    }
}
