package com.tuya.onelock.iccard.view

import com.tuya.smart.android.mvp.view.IView

/**
 * 添加IC卡
 */
interface IAddCardView : IView {
    
    /**
     * onAddTimedOut: the countdown reached 0 before a card was added. showCountdown: the seconds
     * left, on every tick.
     */
    fun onAddTimedOut()
    fun showCountdown(seconds: Int)
}
