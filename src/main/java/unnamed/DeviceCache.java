/*
 * Keeps an in-memory table of SimpleDeviceBean objects, keyed by device id, inside a lazily
 * created singleton. The LinkedHashMap keeps the order of insertion. replaceAll rebuilds the table
 * from a list, and getAllDevices hands back a new list each call.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceCache {

    public static volatile DeviceCache instance;
    public Map<String, SimpleDeviceBean> devices = new LinkedHashMap<>();

    /**
     * The instance is created on the first call while the class lock is held. Every later call
     * returns the same object.
     */
    public static DeviceCache getInstance() {
        synchronized (DeviceCache.class) {
            if (instance == null) {
                synchronized (DeviceCache.class) {
                    instance = new DeviceCache();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the table first, so devices missing from the new list are dropped. If two beans share
     * an id, the later one wins but keeps the position of the first.
     */
    public void replaceAll(List<SimpleDeviceBean> newDevice) {
        devices.clear();
        for (SimpleDeviceBean d : newDevice) {
            addDevice(d);
        }
    }

    public void addDevice(SimpleDeviceBean device) {
        devices.put(device.getDeviceId(), device);
    }

    public SimpleDeviceBean getDevice(String deviceId) {
        return devices.get(deviceId);
    }

    /**
     * Copies the values into a fresh list, so changing the returned list leaves the cache
     * untouched.
     */
    public List<SimpleDeviceBean> getAllDevices() {
        List<SimpleDeviceBean> deviceBeans = new ArrayList<>();
        for (SimpleDeviceBean device : devices.values()) {
            deviceBeans.add(device);
        }
        return deviceBeans;
    }

    public void removeDevice(String deviceId) {
        // A null or empty id is ignored rather than passed to the map.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        devices.remove(deviceId);
    }

}
