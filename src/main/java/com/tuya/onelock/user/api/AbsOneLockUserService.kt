/*
 * Service contract for checking the account password on an activity, reporting success through a
 * confirm listener.
 */
package com.tuya.onelock.user.api

import android.app.Activity

import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.BaseService

abstract class AbsOneLockUserService: BaseService() {

    abstract fun checkPasswordSet(activity: Activity, listener: FamilyDialogUtils.ConfirmListener)

}
