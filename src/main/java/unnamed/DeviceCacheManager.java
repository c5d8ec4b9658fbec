package unnamed;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.List;

/**
 * The merchant pairing's target: the current home, and the mesh of the Zigbee sub-device paired;
 * binds the paired devices to that home in the cloud.
 */
public final class DeviceCacheManager {
    private static final DeviceCacheManager INSTANCE = new DeviceCacheManager();
    private final Business business = new Business();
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
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.sub.add", "1.0");
        params.putPostData("homeId", String.valueOf(DataCacheUtil.getGid()));
        params.putPostData("devIds", devIds);
        params.putPostData("gwId", "");
        business.asyncRequest(params, String.class, listener);
    }
}
