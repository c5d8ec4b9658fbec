/*
 * Declares what a password detail screen can show: the bean, its name, toast messages, and closing
 * itself.
 */
package com.tuya.onelock.password.manager.view

import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean
import com.tuya.smart.android.mvp.view.IView

interface IPasswordDetailView : IView {
    fun showPasswordDetail(desc:PasswordAcquireBean?)
    fun finishView()
    fun showPasswordName(name:String?)
    fun showToast(msg: String?)
}
