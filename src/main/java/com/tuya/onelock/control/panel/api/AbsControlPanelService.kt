package com.tuya.onelock.control.panel.api

import android.content.Context
import com.tuya.onelock.android.panel.api.IBluetoothManager
import com.tuya.onelock.android.panel.api.IDPControlManager
import com.tuya.onelock.sdk.device.bean.LockSyncBean
import unnamed.BaseService

abstract class AbsControlPanelService : BaseService() {
    /**
     * Each subclass supplies the Bluetooth manager for one device, built with the request codes
     * it uses to ask for Bluetooth to be turned on and for the location permission.
     */
    abstract fun createBluetoothManager(
        context: Context,
        devId: String,
        openBluetoothRequestCode: Int,
        locationPermissionRequestCode: Int
    ): IBluetoothManager

    /**
     * 获取锁同步信息
     */
    abstract fun getLockSyncInfo(devId: String): LockSyncBean?

    /**
     * 获取dp控制器
     */
    abstract fun createDpControlManager(devId: String?): IDPControlManager
}
