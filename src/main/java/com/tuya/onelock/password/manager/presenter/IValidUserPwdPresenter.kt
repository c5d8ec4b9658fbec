/*
 * Declares password checks that report success or failure through a Boolean callback.
 */
package com.tuya.onelock.password.manager.presenter

interface IValidUserPwdPresenter {
    fun verifyUserPassword(callback: (Boolean) -> Unit)
    fun verifyPassword(password: String?, callback: (Boolean) -> Unit)
}
