/*
 * Stand-in for the SDK's device side: the device cache (filled from the merchant devices of the
 * stand-in cloud), a handle per device whose calls are cloud requests, and the Bluetooth manager.
 * The stand-in phone holds no Bluetooth connection until a BLE lock stand-in connects one.
 */
package standin;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CloudDevices implements ITuyaHomeDataManager, ITuyaBleManager {
    /** Ids of the devices the phone is connected to over Bluetooth. */
    public static final Set<String> BLE_CONNECTED = new HashSet<>();

    @Override
    public DeviceBean getDeviceBean(String devId) {
        Map<String, Object> device = MerchantApis.DEVICES.get(devId);
        if (device == null) {
            return null;
        }
        DeviceBean bean = new DeviceBean();
        bean.setDevId(devId);
        bean.setName((String) device.get("deviceName"));
        bean.setParentId((String) device.get("gatewayId"));
        return bean;
    }

    @Override
    public boolean isBleLocalOnline(String devId) {
        return BLE_CONNECTED.contains(devId);
    }

    public static ITuyaDevice device(final String devId) {
        return new ITuyaDevice() {
            @Override
            public void removeDevice(com.tuya.smart.sdk.api.IResultCallback callback) {
                CloudUser.request("device.remove", callback, "devId", devId);
            }

            @Override
            public void resetFactory(com.tuya.smart.sdk.api.IResultCallback callback) {
                CloudUser.request("device.reset", callback, "devId", devId);
            }
        };
    }
}
