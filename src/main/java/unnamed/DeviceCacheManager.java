/*
 * Singleton that keeps the gateway and mesh ids in memory, while the home id is read fresh from
 * preferences on every call. bindDevices passes the home id, the device ids and the current
 * gateway to GatewayRepository.addSubDevices.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;

import java.util.List;

/**
 * The merchant pairing's target: the home of the community the add-device screen was opened for,
 * the gateway chosen and the mesh of the Zigbee sub-device paired; binds the paired devices to that
 * home and gateway in the cloud (through GatewayRepository).
 */
public final class DeviceCacheManager {
    private static final DeviceCacheManager INSTANCE = new DeviceCacheManager();
    private String meshId;
    /**
     * Set during pairing and reset to null by ConfigCacheUtils.clear. A null gateway is passed to
     * the bind as it is.
     */
    private String gatewayId;

    public static DeviceCacheManager getInstance() {
        return INSTANCE;
    }

    /** The current community's home id, or null while none is chosen. */
    public String getHomeId() {
        return PreferencesUtil.getString("merchant_current_community_id");
    }

    /** The gateway the sub-device joins; null for none. */
    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public void bindDevices(Context context, List<String> devIds, Business.ResultListener listener) {
        // The context is not used here. The listener receives the repository's answer.
        GatewayRepository.getInstance().addSubDevices(getHomeId(), devIds, gatewayId, listener);
    }
}
