/*
 * View contract told whether the BLE link to the lock is connected.
 */
package com.tuya.onelock.fingerprint.view

import com.tuya.smart.android.mvp.view.IView

/**
 * BLE view interface.
 */
interface IOneLockBLEView : IView {

    fun setBleConnected(connected: Boolean)
}
