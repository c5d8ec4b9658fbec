/*
 * Holds predicates over WifiNetworkInfo and the combinators anyOf and not for building Wi-Fi list
 * filters. The predicates check connection flags, security type, hidden state, failure count, SSID
 * registration through PermissionUtils, or the system's configured networks. The WifiManager is
 * taken once from the Tuya SDK application context.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.tuya.smart.sdk.TuyaSdk

/**
 * description :WifiFilters wifi 列表过滤器
 */
internal object WifiFilters {

    private val wifiManager: WifiManager =
        TuyaSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Reject all. No wifi will shown when use this filter.
     */
    private val rejectAll: (WifiNetworkInfo) -> Boolean = { _ -> false }

    /**
     * Matches a network that is connected but not active.
     */
    private val connectedInactiveFilter: (WifiNetworkInfo) -> Boolean = { info ->
        info.isConnected && !info.isActive
    }

    /**
     * True for every connected network and for every EAP network, whether connected or not.
     */
    val eapFilter: (WifiNetworkInfo) -> Boolean = { info ->
        info.isConnected || info.securityType == SecurityType.EAP
    }

    /**
     * 隐藏WiFi
     */
    private val invisibleWifi: (WifiNetworkInfo) -> Boolean = { info -> !info.isHidden }

    /**
     * True when PermissionUtils does not report the SSID as registered.
     */
    val connectedFilter: (WifiNetworkInfo) -> Boolean = { info ->
        !PermissionUtils.isSsidRegistered(TuyaSdk.getApplication(), info.ssid)
    }

    /**
     * True only if a configured network whose SSID, with quotes stripped, equals info.ssid is
     * DISABLED. For example, the SSID "\"Home\"" matches info.ssid Home. A null list gives false.
     */
    val savedNetworkFilter: (WifiNetworkInfo) -> Boolean = filter@{ info ->
        val networks = wifiManager.configuredNetworks
        networks?.forEach { conf: WifiConfiguration ->
            if (conf.SSID != null && info.ssid == conf.SSID.replace("\"", "") && conf.status == WifiConfiguration.Status.DISABLED) {
                return@filter true
            }
        }
        return@filter false
    }

    /**
     * Passes while failureCount is 0 or 1.
     */
    private val permissionClosedWifi: (WifiNetworkInfo) -> Boolean = { info ->
        info.failureCount < 2
    }

    /**
     * Passes when at least one filter passes. With no filters, any() is false for every network.
     */
    fun anyOf(vararg filters: (WifiNetworkInfo) -> Boolean): (WifiNetworkInfo) -> Boolean {
        return { info -> filters.any { it(info) } }
    }

    /**
     * Inverts a single predicate, whatever it matches.
     */
    fun not(filters: (WifiNetworkInfo) -> Boolean): (WifiNetworkInfo) -> Boolean {
        return { info -> !filters(info) }
    }
}
