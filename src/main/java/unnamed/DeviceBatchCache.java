/*
 * Process-wide singleton map from device id to the last DeviceBatchBean stored. An entry stays
 * until it is replaced.
 */
package unnamed;

import com.tuya.onelock.sdk.device.bean.DeviceBatchBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last loaded details (device info, lock user, key limit) of each lock, by device id, so that
 * the home and the panel need not load them again.
 */
public class DeviceBatchCache {
    private static final DeviceBatchCache INSTANCE = new DeviceBatchCache();
    /**
     * ConcurrentHashMap allows puts and gets from different threads. It rejects null keys and
     * values, so put needs both to be non-null.
     */
    private final Map<String, DeviceBatchBean> batches = new ConcurrentHashMap<>();

    public static DeviceBatchCache getInstance() {
        return INSTANCE;
    }

    public void put(String devId, DeviceBatchBean batch) {
        batches.put(devId, batch);
    }

    public DeviceBatchBean getBatch(String devId) {
        // The null check returns null for a null id instead of letting the map throw.
        return devId == null ? null : batches.get(devId);
    }
}
