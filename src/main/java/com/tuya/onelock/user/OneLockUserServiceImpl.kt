/*
 * Implements the user service by creating a new OneLockValidPwdManager for each call and starting
 * its password-set check on the given activity.
 */
package com.tuya.onelock.user

import android.app.Activity

import com.tuya.onelock.user.api.AbsOneLockUserService
import com.tuya.onelock.user.manager.OneLockValidPwdManager
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class OneLockUserServiceImpl: AbsOneLockUserService() {

    override fun checkPasswordSet(activity: Activity, listener: FamilyDialogUtils.ConfirmListener) {
        OneLockValidPwdManager(activity, listener).checkPasswordSet()
    }
}
