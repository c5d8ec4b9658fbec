/*
 * Holds one DeviceInfoBean in a static field for the whole process; reads return null until it is
 * set, and each set replaces the last value.
 */
package unnamed;

import com.tuya.onelock.sdk.device.bean.DeviceInfoBean;

public class DeviceInfoHolder {
    public static DeviceInfoBean deviceInfo;

    public static void setDeviceInfo(DeviceInfoBean info) {
        deviceInfo = info;
    }

    public static DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }
}
