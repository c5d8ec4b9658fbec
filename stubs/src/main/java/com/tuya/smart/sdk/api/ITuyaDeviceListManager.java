/* Stand-in for the SDK's device list manager: the device services and the dp schemas of products. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.Map;

public interface ITuyaDeviceListManager {
    void startServerService();

    void startHardwareService();

    /** The device's dp schema by dp code (empty for a device it does not know). */
    Map<String, SchemaBean> getDpCodeSchemaMap(String devId);

    boolean isStandardProduct(String productId);

    /** Converts the dp reports of non-standard products. */
    IStandardConverter getStandardConverter();

    interface IStandardConverter {
        /** A dp report (JSON object keyed by dp id) as values keyed by dp code. */
        Map<String, Object> convertIdToCodeMap(String dpStr, String devId);
    }
}
