package unnamed;

import android.content.Context;

import com.tuya.smart.android.network.Business;

import java.util.List;

/**
 * The merchant pairing's target: the current home, and the mesh of the Zigbee sub-device paired;
 * binds the paired devices to that home in the cloud (through GatewayRepository).
 */
public final class DeviceCacheManager {
    private static final DeviceCacheManager INSTANCE = new DeviceCacheManager();
    private String meshId;

    public static DeviceCacheManager getInstance() {
        return INSTANCE;
    }

    /** The current home's id, or null while no home is chosen. */
    public String getHomeId() {
        long gid = DataCacheUtil.getGid();
        return gid == 0 ? null : String.valueOf(gid);
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public void bindDevices(Context context, List<String> devIds, Business.ResultListener listener) {
        GatewayRepository.getInstance().addSubDevices(String.valueOf(DataCacheUtil.getGid()), devIds, "", listener);
    }
}
