/*
 * Lazily created process-wide cache of DeviceBean objects keyed by device id, backed by a
 * ConcurrentHashMap; getDevice returns null for an unknown id.
 */
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCache2 {
    public Map<String, DeviceBean> devices;

    public static DeviceCache2 instance;

    public DeviceCache2() {
        devices = new ConcurrentHashMap<>(5);

    }

    public static synchronized DeviceCache2 getInstance() {
        if (instance == null) {
            instance = new DeviceCache2();
        }
        return instance;
    }

    public DeviceBean getDevice(String devId) {
        return devices.get(devId);
    }
}
