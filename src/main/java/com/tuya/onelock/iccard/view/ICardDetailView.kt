/*
 * View contract through which a presenter shows one card's info, toasts, refuses offline deletion,
 * reports deletion and closes the screen.
 */
package com.tuya.onelock.iccard.view

import com.tuya.smart.android.mvp.view.IView

interface ICardDetailView : IView {
    fun showCannotDeleteOffline()
    fun showCardInfo(cardInfo: String?)
    fun onCardDeleted()
    fun finishActivity()
    fun showToast(toast: String?)
}
