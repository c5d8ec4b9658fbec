package com.tuya.onelock.iccard.view

import com.tuya.smart.android.mvp.view.IView

/**
 * 添加IC卡
 */
interface IAddCardView : IView {
    
    /**
     * Success and failure callbacks for adding a card; errorCode carries the failure reason.
     */
    fun onCardAdded()
    fun showAddError(errorCode: Int)
}
