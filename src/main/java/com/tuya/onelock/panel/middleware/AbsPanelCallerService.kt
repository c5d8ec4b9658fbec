package com.tuya.onelock.panel.middleware

import android.app.Activity
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.BasePanelService

/**
 * Implemented by PanelCallerServiceImpl, which ignores a null device.
 */
abstract class AbsPanelCallerService : BasePanelService() {
    abstract fun onDeviceSelected(device: DeviceBean?, context: Activity)
}
