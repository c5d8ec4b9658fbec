package com.tuya.onelock.fingerprint.view

import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.smart.android.mvp.view.IView

import java.util.ArrayList

/**
 * Fingerprint manager view interface.
 */
interface IOneLockFingerprintManagerView : IView {

    fun hideLoading()

    /**
     * Requires a java.util.ArrayList rather than any List, so callers must pass that concrete
     * type.
     */
    fun showRecords(records: ArrayList<UnlockModeRecord>, hasMore: Boolean)

    fun onSyncProgress(current: Int, total: Int)

    fun onOperationResult(success: Boolean, message: String?)

    fun dismissDeleteProgress()

    fun showToast(message: String?)
}
