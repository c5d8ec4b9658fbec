/*
 * View contract for the fingerprint list: it receives record pages flagged as a first load or a
 * load-more, sync progress as current of total, load failures with an optional message, and delete
 * feedback.
 */
package com.tuya.onelock.fingerprint.view

import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.smart.android.mvp.view.IView

import java.util.ArrayList

/**
 * Fingerprint manager view interface.
 */
interface IOneLockFingerprintManagerView : IView {

    fun showDeleteSuccess()

    fun showRecords(records: ArrayList<UnlockModeRecord>, isLoadMore: Boolean)

    fun onSyncProgress(current: Int, total: Int)

    fun onLoadFailed(isLoadMore: Boolean, message: String?)

    fun dismissDeleteProgress()

    fun showToast(message: String?)
}
