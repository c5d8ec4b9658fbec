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
     * 显示进度
     */
    fun showProgress(progress: Int)

    /**
     * 门锁已开启
     */
    fun onUnlockSuccess()

    /**
     * 显示键限制
     */
    fun showKeyLimit(keyLimitBean: KeyLimitBean)

    /**
     * 显示错误消息
     */
    fun showError(error: String)

    /**
     * 显示状态消息
     */
    fun showStatus(status: String)

    /**
     * 显示警告消息
     */
    fun showWarning(warning: String)

    /**
     * 设备断开连接
     */
    fun onDisconnected()

    fun showToast(message: String?)
}
