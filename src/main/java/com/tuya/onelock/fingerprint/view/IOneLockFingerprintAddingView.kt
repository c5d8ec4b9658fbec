package com.tuya.onelock.fingerprint.view

import com.tuya.smart.android.mvp.view.IView

/**
 * Fingerprint adding view interface.
 */
interface IOneLockFingerprintAddingView : IView {

    fun onAddProgress(step: Int, total: Int, success: Boolean)

    fun onAddFinish()

    /**
     * message is nullable, so implementations must handle a missing message.
     */
    fun onAddError(message: String?)

    fun onFingerprintEnrolled(unlockId: Int)

    fun onAddSuccess()
}
