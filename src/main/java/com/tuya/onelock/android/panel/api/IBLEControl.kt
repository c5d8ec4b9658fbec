/*
 * Declares the view side of the Bluetooth lock control screen. A presenter calls it to bracket
 * data loading, show values read from the lock, and report unlock and connection changes for a
 * device id.
 */
package com.tuya.onelock.android.panel.api

import com.tuya.onelock.sdk.device.bean.KeyLimitBean
import com.tuya.smart.android.mvp.view.IView

/**
 * @description 蓝牙锁控制相关行为
 *
 */
interface IBLEControl : IView {

    /**
     * 开始读取数据
     */
    fun onLoadStart()

    /**
     * 结束读取数据
     */
    fun onLoadEnd()

    /**
     * 显示电量
     */
    fun showBattery(battery: Int)

    /**
     * 门锁已开启
     */
    fun onUnlockSuccess()

    /**
     * 显示键限制
     */
    fun showKeyLimit(keyLimitBean: KeyLimitBean)

    /**
     * 设备已连接
     */
    fun onConnected(devId: String)

    /**
     * 显示设备名称
     */
    fun showDeviceName(name: String)

    /**
     * 设备连接出错
     */
    fun onConnectionError(devId: String)

    /**
     * 设备断开连接
     */
    fun onDisconnected()

    fun showToast(message: String?)
}
