/* Stand-in for the SDK's entry point: it starts the stand-in cloud and hands out its APIs. */
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.api.ITuyaWifiGroup;

import standin.CloudDevices;
import standin.CloudHome;
import standin.CloudUser;
import standin.DeviceControl;
import standin.Mqtt;
import standin.SdkDevices;
import standin.WifiGroup;

public final class TuyaHomeSdk {
    private static final ITuyaUser USER = new CloudUser();
    private static final ITuyaHomeDataManager DATA = new SdkDevices();
    private static final ITuyaBleManager BLE = new CloudDevices();

    public static void init(Application application) {
        TuyaSdk.init(application);
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaHomeDataManager getDataInstance() {
        return DATA;
    }

    public static ITuyaBleManager getBleManager() {
        return BLE;
    }

    public static ITuyaMqttChannel getMqttChannelInstance() {
        return Mqtt.INSTANCE;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new DeviceControl(devId);
    }

    public static ITuyaWifiGroup newWifiGroupInstance() {
        return new WifiGroup();
    }

    public static ITuyaWifiGroup newWifiGroupInstance(long groupId) {
        return new WifiGroup();
    }

    public static CloudHome newHomeInstance(long homeId) {
        return new CloudHome(homeId);
    }

    public static CloudHome newRoomInstance(long roomId) {
        return new CloudHome(roomId);
    }

    public static CloudHome getTuyaSigMeshClient() {
        return new CloudHome(null);
    }

    public static CloudHome getTuyaBlueMeshClient() {
        return new CloudHome(null);
    }

    public static CloudHome newSigMeshDeviceInstance(String meshId) {
        return new CloudHome(meshId);
    }

    public static CloudHome newBlueMeshDeviceInstance(String meshId) {
        return new CloudHome(meshId);
    }
}
