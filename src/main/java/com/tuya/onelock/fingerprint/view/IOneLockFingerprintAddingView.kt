package com.tuya.onelock.fingerprint.view

import com.tuya.smart.android.mvp.view.IView

/**
 * Fingerprint adding view interface.
 */
interface IOneLockFingerprintAddingView : IView {

    fun onAddProgress(step: Int, total: Int, isRepeat: Boolean)

    fun onAddFinish()

    /**
     * errorCode is nullable, so implementations must handle a missing code.
     */
    fun onAddError(errorCode: String?)

    fun onCountdown(countdown: Int)

    fun onAddSuccess()
}
