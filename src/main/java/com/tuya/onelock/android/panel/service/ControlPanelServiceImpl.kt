/*
 * Supplies the control panel's concrete helpers. Each override hands its arguments to one concrete
 * class or cache.
 */
package com.tuya.onelock.android.panel.service

import android.content.Context
import com.tuya.onelock.android.panel.api.IBluetoothManager
import com.tuya.onelock.android.panel.api.IDPControlManager
import com.tuya.onelock.control.panel.api.AbsControlPanelService
import com.tuya.onelock.sdk.device.bean.LockSyncBean
import unnamed.BleDeviceManager
import unnamed.DeviceDpManager
import unnamed.LockSyncCache

class ControlPanelServiceImpl : AbsControlPanelService() {

    /**
     * A new manager is built on every call, and both request codes are passed through unchanged.
     */
    override fun createBluetoothManager(
        context: Context,
        devId: String,
        openBluetoothRequestCode: Int,
        locationPermissionRequestCode: Int
    ): IBluetoothManager = BleDeviceManager(context, devId, openBluetoothRequestCode, locationPermissionRequestCode)

    override fun getLockSyncInfo(devId: String): LockSyncBean? = LockSyncCache.requireInstance.getLockSync(devId)

    /**
     * A null devId is passed through as is.
     */
    override fun createDpControlManager(devId: String?): IDPControlManager = DeviceDpManager(devId)
}
