/*
 * Declares the password list screen's callbacks: showing or appending entries, a loading dialog,
 * deletion, and operation results.
 */
package com.tuya.onelock.password.manager.view

import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean

interface IPasswordManagerView{
    fun showPasswordList(data: List<PasswordAcquireBean>, append: Boolean)
    fun showLoadingDialog()
    fun hideLoadingDialog()
    fun onPasswordDeleted(deletedItem: PasswordAcquireBean)
    fun showResult(success: Boolean, message: String?)
}
