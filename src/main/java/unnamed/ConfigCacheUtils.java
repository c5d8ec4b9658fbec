/*
 * Drops a bound device from the pairing's chosen devices, or resets all pairing state held in
 * DeviceListCache, ActivatorConfigCache and DeviceCacheManager.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the caches of a pairing: a device handled, or the whole pairing.
 */
public final class ConfigCacheUtils {
    private ConfigCacheUtils() {
    }

    /** The device is bound: it leaves the devices of the pairing. */
    public static void removeDevice(String devId) {
        // A new list is built and swapped in, so a list returned earlier by getDevices is left
        // unchanged. devId must be non-null, because equals is called on it.
        List<DeviceBean> left = new ArrayList<>();
        for (DeviceBean device : DeviceListCache.getInstance().getDevices()) {
            if (!devId.equals(device.getDevId())) {
                left.add(device);
            }
        }
        DeviceListCache.getInstance().setSelectedDevices(left);
    }

    public static void clear() {
        DeviceListCache.getInstance().clear();
        ActivatorConfigCache.clear();
        // Clearing the gateway as well makes the next pairing start with no gateway chosen.
        DeviceCacheManager.getInstance().setGatewayId(null);
    }
}
