/*
 * Abstract contract for services that open a device panel: subclasses receive the selected device
 * with its calling Activity, and they register listeners for panel-open notices.
 */
package com.tuya.onelock.panel.middleware

import android.app.Activity
import com.tuya.onelock.panel.middleware.api.OnPanelOpenListener
import com.tuya.smart.sdk.bean.DeviceBean
import unnamed.BaseService

abstract class AbsPanelCallerService : BaseService() {
    abstract fun onDeviceSelected(device: DeviceBean?, context: Activity)

    abstract fun registerListener(listener: OnPanelOpenListener)
}
