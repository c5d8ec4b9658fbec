/*
 * Callback for device data-point status events, received through onEventMainThread.
 */
package com.tuya.sdk.device;

import unnamed.DeviceDataPointStatusEvent;

public interface DeviceEventListener {

    void onEventMainThread(DeviceDataPointStatusEvent deviceDataPointStatusEvent);
}
