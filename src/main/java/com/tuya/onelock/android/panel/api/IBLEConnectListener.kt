package com.tuya.onelock.android.panel.api

/**
 * @description 蓝牙连接状态回调
 *
 */
interface IBLEConnectListener {
    /**
     * 设备连接成功
     */
    fun onDeviceConnected(devId: String)

    /**
     * 设备断开
     */
    fun onDeviceDisconnected(devId: String)

    /**
     * 设备连接错误
     */
    fun onDeviceError(devId: String)
}
