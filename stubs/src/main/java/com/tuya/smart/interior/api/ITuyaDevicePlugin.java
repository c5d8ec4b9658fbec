/* Stand-in for the SDK's device plugin: device control instances and the local device data. */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;

public interface ITuyaDevicePlugin {
    ITuyaDevice newDeviceInstance(String devId);

    ITuyaDeviceListManager getTuyaSmartDeviceInstance();

    ITuyaHomeDataManager getDataInstance();

    ITuyaMqttChannel getMqttChannelInstance();

    ITuyaDevListCacheManager getDevListCacheManager();
}
