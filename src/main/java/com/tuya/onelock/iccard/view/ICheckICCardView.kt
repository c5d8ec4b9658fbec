/*
 * View contract with a single callback for showing an IC card check result.
 */
package com.tuya.onelock.iccard.view

import com.tuya.smart.android.mvp.view.IView

/**
 * 验证IC卡
 */
interface ICheckICCardView : IView {
    
    fun showCheckResult()
}
