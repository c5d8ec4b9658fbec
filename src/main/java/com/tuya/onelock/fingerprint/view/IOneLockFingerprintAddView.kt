package com.tuya.onelock.fingerprint.view

import com.tuya.smart.android.mvp.view.IView

/**
 * Fingerprint add view interface.
 */
interface IOneLockFingerprintAddView : IView {

    /**
     * Only success is reported here; this interface declares no failure callback.
     */
    fun onAddSuccess()
}
