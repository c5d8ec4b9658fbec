package com.tuya.onelock.iccard.view

import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.smart.android.mvp.view.IView

interface IICCardManagerView : IView {
    fun confirmDeleteAll()
    fun onLoadError()
    fun showCannotDeleteOffline()
    fun getCardRecords(): ArrayList<UnlockModeRecord>
    /**
     * records may be null; hasMore says whether more records remain beyond those passed in.
     */
    fun showCardList(records: ArrayList<UnlockModeRecord>?, hasMore: Boolean)
    fun showOperationResult(success: Boolean, errorMsg: String?)
    fun hideLoading2()
    fun hideLoading()
    fun showToast(toast: String?)
    fun updateCardProgress(current: Int, total: Int)
}
