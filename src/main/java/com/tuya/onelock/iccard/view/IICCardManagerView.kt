package com.tuya.onelock.iccard.view

import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.smart.android.mvp.view.IView

interface IICCardManagerView : IView {
    fun confirmDeleteAll()
    fun showDeleteFailed()
    fun showCannotDeleteOffline()
    fun getCardRecords(): ArrayList<UnlockModeRecord>
    /**
     * records may be null; isLoadMore says whether they are a further page to append rather than
     * the first page that replaces the list.
     */
    fun showCardList(records: ArrayList<UnlockModeRecord>?, isLoadMore: Boolean)
    fun showLoadFailed(isLoadMore: Boolean, errorMsg: String?)
    fun showDeleteSuccess()
    fun hideLoading()
    fun showToast(toast: String?)
    fun updateCardProgress(current: Int, total: Int)
}
