package com.tuya.onelock.android.panel.api

/**
 * @description 设备状态监听器
 *
 */
interface IDeviceStatusListener
