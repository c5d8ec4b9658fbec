package com.tuya.onelock.android.panel.api

/**
 * @description DP云端状态
 *
 */
interface IDpStatusListener {

    /**
     * dp数据回调
     */
    fun onDpUpdate(dps: Map<String, Any>)

    /**
     * 云端dp问题回执
     */
    fun onDpError(code: String)
}
