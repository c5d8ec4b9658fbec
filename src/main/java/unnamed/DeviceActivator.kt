package unnamed

import android.content.Context
import android.text.TextUtils
import com.tuya.smart.activator.bluescan.api.OnScanCallback
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.ITyLightningSearchManager
import com.tuya.smart.activator.core.api.ITyLocalNetworkSearchManager
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * Tuya device pairing & provisioning engine.
 *
 * Manages the lifecycle of multiple concurrent provisioning channels
 * (BLE-WiFi, EZ-NoBind, FreePass, Gateway-Router, Sub-Device) and
 * handles polling-based result recovery for BLE paths.
 */
class DeviceActivator(
    ctx: Context,
    handler: SafeHandler,
    private val scanConfigBean: DeviceScanConfigBean? = null
) : BaseModel(ctx, handler) {

    /**
     * Lives in the companion object, so one cached token is shared by every DeviceActivator
     * instance until clearCachedToken resets it.
     */
    companion object {
        /** Cached activation token shared across polling loops. */
        private var cachedToken: String? = null
    }

    // region Provisioning Channels
    /** BLE + WiFi dual-mode provisioning channel. */
    private var wifiActiveManager: ITyActiveManager? = null

    /** EZ-NoBind provisioning channel. */
    private var ezActiveManager: ITyActiveManager? = null

    /** Sub-device binding channel. */
    private var subActiveManager: ITyActiveManager? = null

    /** FreePass provisioning channel. */
    private var freePassActiveManager: ITyActiveManager? = null

    /** Direct gateway-router provisioning channel. */
    private var gatewayActiveManager: ITyActiveManager? = null
    // endregion

    // region Scan & Search Managers
    /** Lightning device search manager. */
    private var lightningSearchManager: ITyLightningSearchManager? = null

    /** Local network gateway search manager. */
    private var localNetworkSearchManager: ITyLocalNetworkSearchManager? = null
    // endregion

    // region Polling
    /** Deferred activation-result polling task reference. */
    private var pollTask: (() -> Unit)? = null

    /** Single Runnable that runs pollTask, so posting and removal refer to the same object. */
    private val pollRunnable = Runnable { pollTask?.invoke() }

    /** Timestamp when the polling loop started. */
    private var pollStartTime = 0L

    private val pollTimeoutMs = 120_000L    // 2 minutes
    private val pollIntervalMs = 2_000L     // 2-second gap between retries
    // endregion

    /** Whether the lightning search has already been stopped. */
    private var lightningScanStopped = false

    /** Current home ID, resolved lazily on first access. */
    private val homeIdLazy = lazy { GuideManager.currentHomeId() }
    /**
     * Resolved on first use and then fixed for this instance's lifetime. A later home switch is
     * not picked up.
     */
    private val homeId: Long by homeIdLazy

    // region Bluetooth Scan Callback
    /** Receives BLE advertisement packets and delegates matching results. */
    private val scanCallback = OnScanCallback { discoverBean: TyDiscoverDeviceData ->
        if (DeviceType.ZIGBEE_SUB != discoverBean.localDeviceType) {
            // Zigbee sub-devices are filtered out of BLE results and are never reported through
            // this path.
            resultSuccess(96, discoverBean)
        }
    }
    // endregion

    // region Lifecycle
    override fun onDestroy() {
        // Searches are stopped before the provisioning channels.
        stopAllSearches()
        stopAllActivators()
    }
    // endregion

    // region Scan Control

    /**
     * Begin searching the local network for gateways not yet in the home.
     */
    fun startLocalNetworkSearch() {
        localNetworkSearchManager = ActivatorManager.createLocalNetworkSearchManager()
        localNetworkSearchManager?.a(object : IDataResponse<SearchDeviceInfoBean> {
            override fun a(result: SearchDeviceInfoBean) {
                // Results without a gateway bean are ignored. Gateways whose gwId matches a devId
                // already in the home are not reported again.
                val hgw = result.hgwBean ?: return
                val existing = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
                val alreadyAdded = existing.any { it.getDevId() == hgw.gwId }
                if (!alreadyAdded) {
                    resultSuccess(80, result)
                }
            }
        })
    }

    /**
     * Start a Bluetooth scan lasting 120 seconds.
     */
    fun startBleScan() {
        // 120000 ms gives a 120-second scan.
        BleScanManager.instance().startScan(120000L, scanCallback)
    }

    /**
     * Stop all active search and scan operations.
     */
    fun stopAllSearches() {
        stopLocalNetworkSearch()
        unregisterBleCallback()
        stopLightningSearch()
    }

    /**
     * Stop the local network search.
     */
    fun stopLocalNetworkSearch() {
        localNetworkSearchManager?.stopSearch()
    }

    /**
     * Unregister the Bluetooth scan callback.
     */
    fun unregisterBleCallback() {
        BleScanManager.instance().stopScan(scanCallback)
    }

    /**
     * Begin lightning device discovery.
     *
     * @param lightningServerIds Lightning server IDs to search with.
     */
    fun startLightningScan(lightningServerIds: List<String>) {
        // Reset so that stopLightningSearch can stop this new search even if a previous one was
        // already stopped.
        lightningScanStopped = false
        L.e("autoscan", "startLightningScan  lightningServerIds=$lightningServerIds")
        val manager = ActivatorManager.createLightningSearchManager()
        manager.b(lightningServerIds, 120L, 120L, object : IDataResponse<SearchDeviceInfoBean> {
            override fun a(result: SearchDeviceInfoBean) {
                resultSuccess(112, result)
            }
        })
        lightningSearchManager = manager
    }

    /**
     * Stop the lightning search, only once.
     */
    fun stopLightningSearch() {
        // Guards against calling stopSearch more than once per started search.
        if (!lightningScanStopped) {
            lightningScanStopped = true
            lightningSearchManager?.stopSearch()
        }
    }

    /**
     * Stop all provisioning channels.
     */
    fun stopAllActivators() {
        // The BLE-WiFi channel and its polling are not stopped here. Only stopBleWifiActivation
        // does that, so onDestroy leaves them running.
        stopEzActivation()
        stopFreePassActivation()
        stopGatewayActivation()
        stopSubActivation()
    }

    /**
     * Stop BLE-WiFi provisioning and cancel the result polling.
     */
    fun stopBleWifiActivation() {
        wifiActiveManager?.stopActive()
        // Ends the result-polling loop along with the activator.
        mHandler.removeCallbacks(pollRunnable)
    }

    /**
     * Stop EZ-NoBind provisioning.
     */
    fun stopEzActivation() {
        ezActiveManager?.stopActive()
    }

    /**
     * Stop FreePass provisioning.
     */
    fun stopFreePassActivation() {
        freePassActiveManager?.stopActive()
    }

    /**
     * Stop sub-device binding.
     */
    fun stopSubActivation() {
        subActiveManager?.stopActive()
    }

    /**
     * Stop gateway-router provisioning.
     */
    fun stopGatewayActivation() {
        gatewayActiveManager?.stopActive()
    }
    // endregion

    // region Token Management

    /**
     * Fetch a fresh activation token from Tuya cloud.
     *
     * @param onSuccess Called with the retrieved token string.
     */
    private fun requestToken(onSuccess: ((String) -> Unit)?) {
        ActivatorManager.fetchToken(object : IDataCallBack<String> {
            override fun onSuccess(result: String) {
                onSuccess?.invoke(result)
            }

            // Failure is swallowed: neither onSuccess nor any error path is invoked.
            override fun onError(errorCode: String, errorMessage: String) {
            }
        })
    }

    /**
     * Ensure a valid token exists, fetching one if needed.
     *
     * @param onReady Called once a token is available.
     */
    private fun ensureToken(onReady: () -> Unit) {
        // With no cached token, onReady runs only after a successful fetch. If the fetch fails,
        // onReady is never called and the caller gets no signal.
        if (cachedToken == null) {
            requestToken { token ->
                cacheToken(token)
                onReady()
            }
        } else {
            onReady()
        }
    }

    /**
     * Cache the token for subsequent provisioning calls.
     */
    private fun cacheToken(token: String) {
        // Only the first token is kept. A later fetch, for example from two ensureToken calls
        // racing while the cache is empty, never replaces it.
        if (cachedToken == null) cachedToken = token
    }

    /**
     * Clear the cached token.
     */
    fun clearCachedToken() {
        cachedToken = null
    }
    // endregion

    // region Device List Loading

    /**
     * Retrieve the home's device list and attempt FreePass activation.
     */
    fun loadDeviceList() {
        // The device list is fetched before the token is ensured and is reused once the token
        // arrives.
        val devices = ActivatorManager.fetchDeviceList(homeId)
        ensureToken {
            activateFreePass(devices)
        }
    }

    /**
     * Retrieve the home's sub-device list and attempt gateway-router activation.
     */
    fun loadSubDeviceList() {
        val uuids = ActivatorManager.fetchSubDeviceList(homeId)
        ensureToken {
            activateGatewayRouter(uuids)
        }
    }

    /**
     * Start EZ activation with the saved password of the current WiFi, if any,
     * then FreePass activation.
     */
    fun startAutoActivation() {
        ensureToken {
            // EZ activation is skipped on 5 GHz or when WiFi is disconnected, since it uses the
            // current network. The password is looked up under "TY_WIFI_PASSWD" followed by the
            // SSID.
            if (WifiUtils.isWifiConnected(mContext) && !WifiUtils.is5GWifi(mContext)) {
                val ssid = Wifi.j.l()
                val password = PreferenceStore.getString("TY_WIFI_PASSWD$ssid")
                if (!TextUtils.isEmpty(password)) {
                    startEzActivation(ssid, password)
                }
            }
            // FreePass activation runs whether or not EZ was started.
            loadDeviceList()
        }
    }
    // endregion

    // region FreePass Activation

    /**
     * Attempt passwordless device provisioning using an explicit device list.
     *
     * @param deviceUuids Devices to activate.
     */
    fun activateFreePass(deviceUuids: List<String>) {
        // Without a cached token this returns silently and no activation is started. The same
        // holds for the other token-based channels.
        val token = cachedToken ?: return
        freePassActiveManager = ActivatorManager.createActiveManager()
        val manager = freePassActiveManager
        val builder = ActivatorBuilder()
        builder.setType(ActivatorType.FREE_PASS)
        builder.setToken(token)
        builder.setDeviceList(deviceUuids)
        builder.setTimeout(120L)
        builder.setContext(mContext)
        builder.setListener(object : EmptyActiveListener() {
            override fun onActiveSuccess(deviceBean: DeviceBean) {
                // Reads cachedToken when the callback fires, not the token used to start
                // activation. If the cache was cleared in between, null is passed.
                resultSuccess(48, buildScanConfig(deviceBean, 1, cachedToken))
            }
        })
        manager?.a(builder)
    }
    // endregion

    // region Gateway-Router Activation

    /**
     * Attempt gateway-router provisioning using an explicit device list.
     *
     * @param deviceUuids Devices to activate.
     */
    fun activateGatewayRouter(deviceUuids: List<String>) {
        val token = cachedToken ?: return
        gatewayActiveManager = ActivatorManager.createActiveManager()
        val manager = gatewayActiveManager
        val builder = ActivatorBuilder()
        builder.setType(ActivatorType.GW_ROUTER)
        builder.setToken(token)
        builder.setDeviceList(deviceUuids)
        builder.setTimeout(120L)
        builder.setContext(mContext)
        builder.setListener(object : EmptyActiveListener() {
            override fun onActiveSuccess(deviceBean: DeviceBean) {
                // Zigbee sub-devices are tagged with type 8; everything else uses 1, matching the
                // other channels.
                val deviceType = if (deviceBean.isZigBeeSubDev()) 8 else 1
                resultSuccess(64, buildScanConfig(deviceBean, deviceType, cachedToken))
            }
        })
        manager?.a(builder)
    }
    // endregion

    // region EZ-NoBind Activation

    /**
     * Ensure a token exists, then start EZ-NoBind provisioning.
     *
     * @param ssid      WiFi SSID.
     * @param password  WiFi password.
     */
    fun startEzActivation(ssid: String, password: String?) {
        ensureToken {
            activateEzNoBind(ssid, password)
        }
    }

    /**
     * Provision a device in EZ mode without binding.
     *
     * @param ssid      WiFi SSID.
     * @param password  WiFi password (may be null for open networks).
     */
    fun activateEzNoBind(ssid: String, password: String?) {
        val token = cachedToken ?: return
        ezActiveManager = ActivatorManager.createActiveManager()
        val manager = ezActiveManager
        val builder = ActivatorBuilder()
        builder.setType(ActivatorType.EZ_NO_BIND)
        builder.setToken(token)
        builder.setSsid(ssid)
        builder.setPassword(password)
        builder.setTimeout(120L)
        builder.setContext(mContext)
        builder.setListener(object : EmptyActiveListener() {
            override fun onActiveSuccess(deviceBean: DeviceBean) {
                resultSuccess(16, buildScanConfig(deviceBean, 1, cachedToken))
            }
        })
        manager?.a(builder)
    }
    // endregion

    // region Sub-Device Activation

    /**
     * Bind a sub-device to a Zigbee gateway.
     *
     * @param gatewayId ID of the target Zigbee gateway.
     */
    fun activateSubDevice(gatewayId: String) {
        subActiveManager = ActivatorManager.createActiveManager()
        val manager = subActiveManager
        val builder = ActivatorBuilder()
        builder.setType(ActivatorType.SUB)
        builder.setTimeout(120L)
        builder.setGatewayId(gatewayId)
        builder.setListener(object : EmptyActiveListener() {
            override fun a(limitBean: TyDeviceActiveLimitBean) {
                resultSuccess(9, buildLimitScanConfig(limitBean, 8))
            }

            override fun onActiveSuccess(deviceBean: DeviceBean) {
                resultSuccess(32, buildScanConfig(deviceBean, 8, null))
            }

            override fun a(errorBean: TyDeviceActiveErrorBean) {
                // Only the sub-device over-limit error is reported. Every other sub-activation
                // error is dropped.
                if (TextUtils.equals(errorBean.errCode, ActivatorErrorCode.SUB_DEV_OVER_LIMIT.errorCode)) {
                    resultError(33, errorBean.errCode, errorBean.errMsg)
                }
            }
        })
        manager?.a(builder)
    }

    /**
     * Pass a device ID on to the activator manager.
     *
     * @param devId Device ID.
     */
    fun handleDeviceId(devId: String) {
        ActivatorManager.handleDeviceId(devId)
    }
    // endregion

    // region BLE-WiFi Combo Activation

    /**
     * Start BLE-WiFi activation (multi-BLE for plug-and-play devices without SSID).
     * When a token is cached, the activation result is also polled.
     *
     * @param uuid       BLE device UUID.
     * @param ssid       WiFi SSID.
     * @param pass       WiFi password.
     * @param token      Activation token.
     * @param listener   Active listener to receive results.
     */
    fun startBleWifiActivation(
        uuid: String,
        ssid: String,
        pass: String,
        token: String,
        listener: ITyDeviceActiveListener
    ) {
        val isPlugPlay = scanConfigBean?.isSupportPlugPlay ?: false
        // MULT_BLE is chosen only when no SSID is given and the scanned device supports
        // plug-and-play. Otherwise it is BLE_WIFI, even with an empty SSID.
        val type = if (TextUtils.isEmpty(ssid) && isPlugPlay) {
            ActivatorType.MULT_BLE
        } else {
            ActivatorType.BLE_WIFI
        }

        val builder = ActivatorBuilder()
        builder.setUuid(uuid)
        builder.setHomeId(homeId)
        builder.setSsid(ssid)
        builder.setPassword(pass)
        builder.setToken(token)
        builder.setScanDeviceBean(toScanDeviceBean(scanConfigBean))
        builder.setTimeout(120L)
        builder.setType(type)

        wifiActiveManager = ActivatorManager.createActiveManager()

        // Result polling runs only when a token is already cached. Polling queries with
        // cachedToken, not the token argument passed to the builder.
        if (cachedToken.isNullOrEmpty()) {
            builder.setListener(listener)
            wifiActiveManager?.a(builder)
        } else {
            val wrapper = ActiveListenerWrapper(listener)
            // Polling is started before the activation is submitted. Its first query is posted
            // right away, so both run side by side, and the wrapper decides which result reaches
            // the listener.
            pollActivationResult(uuid, cachedToken!!, wrapper)
            builder.setListener(wrapper)
            wifiActiveManager?.a(builder)
        }
    }

    /**
     * Start the CAT1 cellular-network BLE pairing mode.
     */
    fun startBleCat1Activation(uuid: String, listener: ITyDeviceActiveListener) {
        val builder = ActivatorBuilder()
        builder.setUuid(uuid)
        builder.setHomeId(homeId)
        builder.setTimeout(120L)
        builder.setType(ActivatorType.BLE_CAT1)
        wifiActiveManager = ActivatorManager.createActiveManager()
        builder.setListener(listener)
        wifiActiveManager?.a(builder)
    }

    /** Convert scan config bean to Tuya SDK scan device bean. */
    fun toScanDeviceBean(config: DeviceScanConfigBean?): ScanDeviceBean? {
        // A null config means the builder receives no scan device bean.
        if (config == null) return null
        return ScanDeviceBean().apply {
            this.uuid = config.uuid
            this.deviceType = config.realDeviceType
            this.address = config.address
            this.productId = config.productId
            this.flag = config.flag
        }
    }
    // endregion

    // region Activation Result Polling

    /**
     * Poll the activation result for the given device until it is found,
     * a limit is reported, or the polling times out.
     *
     * @param uuid        Device UUID to match in results.
     * @param token       Result-query token.
     * @param callback    Listener wrapper to receive forwarded results.
     */
    private fun pollActivationResult(
        uuid: String,
        token: String,
        callback: ActiveListenerWrapper
    ) {
        pollStartTime = System.currentTimeMillis()
        // The task re-posts itself through mHandler after each query, and
        // removeCallbacks(pollRunnable) is how the loop is ended. Calling this again replaces
        // pollTask, and pollStartTime is shared by all calls.
        pollTask = {
            ActivatorManager.queryActivationResult(token, object : ILoopResultCallBack {
                override fun a(devices: List<DeviceBean>?, limits: List<TyDeviceActiveLimitBean>?) {
                    // Timeout is checked when each response arrives, not when the query is sent.
                    // With a 2 s gap and a 120 s limit, that allows roughly 60 queries, fewer if
                    // queries are slow. For example, an elapsed time of 121000 ms ends the loop
                    // with onTimeout.
                    val elapsedMs = System.currentTimeMillis() - pollStartTime
                    if (elapsedMs > pollTimeoutMs) {
                        callback.onTimeout()
                        return
                    }
                    // Limits are only examined when the device list is null or empty. If any
                    // devices come back without a match, the limits are ignored for that round.
                    if (!devices.isNullOrEmpty()) {
                        // A match needs both the same uuid and a non-empty devId. A device
                        // reported before it has an id keeps the loop going.
                        val matched = devices.firstOrNull { it.uuid == uuid && !TextUtils.isEmpty(it.devId) }
                        if (matched != null) {
                            callback.resolveDeviceId(matched.devId)
                            return
                        }
                    } else if (!limits.isNullOrEmpty()) {
                        val matched = limits.firstOrNull { it.uuid == uuid }
                        if (matched != null) {
                            callback.forwardLimit(matched)
                            return
                        }
                    }
                    // No match yet, so query again after pollIntervalMs.
                    mHandler.postDelayed(pollRunnable, pollIntervalMs)
                }

                override fun onFailure(errorCode: String, errorMsg: String) {
                    val elapsedMs = System.currentTimeMillis() - pollStartTime
                    if (elapsedMs > pollTimeoutMs) {
                        callback.onTimeout()
                    } else {
                        // Query failures are retried at the same interval until the overall
                        // timeout, and are never reported on their own.
                        mHandler.postDelayed(pollRunnable, pollIntervalMs)
                    }
                }
            })
        }
        mHandler.post(pollRunnable)
    }

    /**
     * Wrapper that intercepts active-listener events during polling,
     * forwarding or suppressing them as needed.
     */
    inner class ActiveListenerWrapper constructor(
        private val originListener: ITyDeviceActiveListener
    ) : ITyDeviceActiveListener {
        /**
         * Errors from the activator are held here instead of being forwarded. They surface only
         * through onTimeout, in place of the generic TIMEOUT error.
         */
        private var lastError: TyDeviceActiveErrorBean? = null
        /**
         * Makes success and limit mutually exclusive: whichever arrives first, from the activator
         * or from polling, is delivered and later ones are dropped.
         */
        private var dispatched = false

        /**
         * Polling is cancelled first so no further query can resolve the same device twice. A
         * failed home add is reported as a timeout. On success, if no device bean is found for the
         * id, nothing is delivered.
         */
        fun resolveDeviceId(id: String) {
            mHandler.removeCallbacks(pollRunnable)
            ActivatorManager.addDevicesToHome(homeId, arrayListOf(id), object : IResultCallBack {
                override fun onError(errorCode: String, errorMessage: String) {
                    onTimeout()
                }

                override fun onSuccess() {
                    val device = TuyaHomeSdk.getDataInstance().getDeviceBean(id)
                    if (device != null) {
                        onActiveSuccess(device)
                    }
                }
            })
        }

        fun forwardLimit(limitBean: TyDeviceActiveLimitBean) {
            a(limitBean)
        }

        override fun a(errorBean: TyDeviceActiveErrorBean) {
            lastError = errorBean
        }

        /**
         * Falls back to an error carrying only the TIMEOUT code when no activator error was
         * recorded. Unlike success and limit, this call is made directly on the current thread and
         * is not guarded by dispatched.
         */
        fun onTimeout() {
            val error = lastError ?: TyDeviceActiveErrorBean().apply {
                errCode = ActivatorErrorCode.TIMEOUT.errorCode
            }
            originListener.a(error)
            mHandler.removeCallbacks(pollRunnable)
        }

        override fun a(limitBean: TyDeviceActiveLimitBean) {
            if (!dispatched) {
                dispatched = true
                // Posted so the original listener always runs on mHandler's thread, whether the
                // event came from polling or the activator.
                mHandler.post { originListener.a(limitBean) }
            }
            mHandler.removeCallbacks(pollRunnable)
        }

        /**
         * Deliberately swallowed, so the original listener never sees these events while polling
         * is active.
         */
        override fun a(devId: String) {
        }

        override fun b(devId: String) {
        }

        override fun onActiveSuccess(deviceBean: DeviceBean) {
            if (!dispatched) {
                dispatched = true
                mHandler.post { originListener.onActiveSuccess(deviceBean) }
            }
            mHandler.removeCallbacks(pollRunnable)
        }
    }

    /**
     * Active listener with no-op callbacks; subclasses handle success.
     */
    abstract class EmptyActiveListener : ITyDeviceActiveListener {
        override fun a(devId: String) {
            // No-op
        }

        override fun b(devId: String) {
            // No-op
        }

        override fun a(limitBean: TyDeviceActiveLimitBean) {
            // No-op
        }

        override fun a(errorBean: TyDeviceActiveErrorBean) {
            // No-op
        }
    }
    // endregion

    // region Device Binding

    /**
     * Bind the given tokens and device IDs.
     *
     * @param tokens  Activation tokens.
     * @param devIds  Corresponding device IDs.
     */
    fun bindDevices(tokens: List<String>, devIds: List<String>) {
        ActivatorManager.bindTokens(tokens, devIds)
    }
    // endregion

    // region Config URL Helpers

    /**
     * Fetch a common configuration URL from the server.
     *
     * @param eventType  Event identifier to map to a URL variant.
     */
    fun fetchConfigUrl(eventType: Int) {
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onError(code: String, error: String) {
                resultError(4355, code, error)
            }

            override fun onSuccess(bean: CommonConfigBean?) {
                // A null config produces no callback at all, neither success nor error.
                if (bean == null) return
                // Event types other than 160, 161 and 162 still report success, but with an empty
                // URL.
                val url = when (eventType) {
                    160 -> bean.method_url
                    161 -> bean.wifi_device_url
                    162 -> bean.search_failure_url
                    else -> ""
                }
                resultSuccess(4353, url)
            }
        })
    }

    /**
     * Query a domain from the server using a business code and key.
     *
     * @param bizCode  Business domain code.
     * @param key      Domain lookup key.
     */
    fun queryDomainUrl(bizCode: String, key: String) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(
            bizCode,
            key,
            object : IQurryDomainCallback {
                override fun onError(code: String, error: String) {
                    resultError(4355, code, error)
                }

                override fun onSuccess(url: String) {
                    resultSuccess(4354, url)
                }
            }
        )
    }
    // endregion

    // region Home Helpers

    /**
     * Retrieve all Zigbee-enabled devices in the current home.
     */
    fun getZigbeeHomeDevices(): List<DeviceBean> {
        val devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId)
        val result = mutableListOf<DeviceBean>()
        for (device in devices) {
            if (device.hasConfigZigbee()) {
                result.add(device)
            }
        }
        return result
    }

    /**
     * Add a device to the current home.
     *
     * @param id Device ID to add.
     */
    fun addDeviceToHome(id: String) {
        ActivatorManager.addDevicesToHome(homeId, arrayListOf(id), object : IResultCallBack {
            override fun onError(errorCode: String, errorMessage: String) {
                resultError(4369, errorCode, errorMessage)
            }

            override fun onSuccess() {
                resultSuccess(4368, TuyaHomeSdk.getDataInstance().getDeviceBean(id))
            }
        })
    }
    // endregion

    // region Helpers

    /**
     * Build a device scan config bean from a device descriptor.
     *
     * @param device     Device bean info.
     * @param deviceType Numeric device type code.
     * @param token      Activation token.
     */
    fun buildScanConfig(device: DeviceBean?, deviceType: Int, token: String?): DeviceScanConfigBean {
        val config = DeviceScanConfigBean()
        // A null device yields a bean with only default fields, and no device type is set.
        if (device == null) return config
        config.setDeviceType(deviceType)
        config.setDeviceConfigId(device.getUuid())
        config.setDeviceConfigName(device.name)
        config.setDeviceConfigIcon(device.getIconUrl())
        config.setToken(token)
        config.setDeviceBean(device)
        return config
    }

    /**
     * Build a device scan config bean from an activation limit response.
     *
     * @param limitBean  Activation limit bean.
     * @param deviceType Numeric device type code.
     */
    fun buildLimitScanConfig(limitBean: TyDeviceActiveLimitBean?, deviceType: Int): DeviceScanConfigBean {
        val config = DeviceScanConfigBean()
        // A null limit bean yields a bean with only default fields.
        if (limitBean == null) return config
        config.setDeviceType(deviceType)
        config.setDeviceConfigId(limitBean.uuid)
        config.setDeviceConfigName(limitBean.name)
        config.setDeviceConfigIcon(limitBean.iconUrl)
        config.setErrorRespBean(limitBean)
        return config
    }
    // endregion
}
