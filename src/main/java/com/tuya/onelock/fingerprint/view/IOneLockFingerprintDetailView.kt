/*
 * View contract for a fingerprint detail screen: it shows the name, the delete progress and
 * outcome, and toast messages.
 */
package com.tuya.onelock.fingerprint.view

import com.tuya.smart.android.mvp.view.IView

/**
 * Fingerprint detail view interface.
 */
interface IOneLockFingerprintDetailView : IView {

    fun showName(name: String?)

    fun showDeleting()

    fun onDeleteSuccess()

    fun hideDeleting()

    fun showToast(message: String?)
}
