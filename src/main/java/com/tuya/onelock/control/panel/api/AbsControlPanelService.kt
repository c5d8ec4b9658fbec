package com.tuya.onelock.control.panel.api

import android.content.Context
import com.tuya.onelock.android.panel.api.IBluetoothManager
import com.tuya.onelock.android.panel.api.IDPControlManager
import com.tuya.onelock.sdk.device.bean.LockSyncBean
import unnamed.BaseService

abstract class AbsControlPanelService : BaseService() {
    /**
     * Each subclass supplies the Bluetooth manager for one device, built from its type and sync
     * auth code.
     */
    abstract fun createBluetoothManager(
        context: Context,
        devId: String,
        type: Int,
        syncAuthCode: Int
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
