/* Stand-in for the SDK's entry point: it starts the stand-in cloud and hands out its APIs. */
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaUser;

import standin.CloudDevices;
import standin.CloudUser;

public final class TuyaHomeSdk {
    private static final ITuyaUser USER = new CloudUser();
    private static final CloudDevices DEVICES = new CloudDevices();

    public static void init(Application application) {
        TuyaSdk.init(application);
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaHomeDataManager getDataInstance() {
        return DEVICES;
    }

    public static ITuyaBleManager getBleManager() {
        return DEVICES;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return CloudDevices.device(devId);
    }
}
