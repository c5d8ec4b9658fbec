package com.tuya.onelock.android.panel.api

/**
 * @description 控制面板相关dp数据交互
 *
 */
interface IDPControlManager {

    /**
     * 设置状态改变监听器
     */
    fun setStatusListener(listener: IDpStatusListener?)

    /**
     * 更新dp
     */
    fun publishDps(dps: Map<String, Any?>)

    /**
     * 释放操作
     */
    fun onDestroy()
}
