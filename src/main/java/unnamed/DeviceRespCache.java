/*
 * Process-wide cache of device response beans keyed by device id, held in a lazily created
 * singleton. Writes with an empty id are dropped, and reads with an empty id return null. The
 * ConcurrentHashMap lets several threads read and write without extra locking.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.onelock.sdk.device.bean.DeviceRespWrapperBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceRespCache {

    public static volatile DeviceRespCache instance;

    public static DeviceRespCache getInstance() {
        // The null check runs under the class lock, so two threads racing on the first call cannot
        // both create an instance; the inner lock re-enters the same monitor.
        synchronized (DeviceRespCache.class) {
            if (instance == null) {
                synchronized (DeviceRespCache.class) {
                    instance = new DeviceRespCache();
                }
            }
        }
        return instance;
    }

    public Map<String, DeviceRespWrapperBean> cache;

    public DeviceRespCache() {
        cache = new ConcurrentHashMap<>();
    }

    /**
     * There is no empty check here, and ConcurrentHashMap.remove throws NullPointerException for a
     * null id.
     */
    public void removeDevice(String devId) {
        cache.remove(devId);
    }

    public void putDevice(String devId, DeviceRespWrapperBean devBean) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // ConcurrentHashMap rejects null values, so a null devBean makes this put throw
        // NullPointerException.
        cache.put(devId, devBean);
    }

    public DeviceRespWrapperBean getDevice(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        return cache.get(devId);
    }

}
