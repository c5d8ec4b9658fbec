package com.tuya.onelock.android.panel.api

/**
 * @description 蓝牙发现/连接管理
 *
 */
interface IBluetoothManager {

    /**
     * 设置连接回调
     */
    fun setConnectListener(listener: IBLEConnectListener?)

    /**
     * 连接是否可用
     */
    fun isConnected(): Boolean

    /**
     * 开始连接
     */
    fun connect()

    /**
     * 销毁
     */
    fun onDestroy()
}
