/*
 * Opens the account deletion screen that fits the signed-in user. The screen is chosen by which
 * contact field the user record holds. For a mobile account whose phone code fails a check, it is
 * chosen by a password flag in the user's extras. Each branch builds an intent and hands it to
 * ActivityNavigator with the caller's activity; when the SDK reports no user, nothing opens.
 */
package com.tuya.onelock.login.service

import android.content.Context
import android.content.Intent
import com.tuya.smart.api.loginapi.LoginService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.login.base.activity.LogoffOtherUserActivity
import com.tuya.smart.login.base.activity.LogoffUserActivity
import com.tuya.smart.login.base.activity.LogoffUserPasswordInputActivity
import unnamed.AccountValidator
import unnamed.ActivityNavigator
import unnamed.NativeComponentContext

class LoginServiceImpl : LoginService() {
    override fun openLogoff(ctx: NativeComponentContext?) {
        val userBean = TuyaHomeSdk.getUserInstance().user
        userBean?.let {
            when {
                // Email is tested first, so a user with both an email and a mobile number takes
                // this path with isPhoneType false.
                !it.email.isNullOrEmpty() -> {
                    val intent = Intent(ctx, LogoffUserActivity::class.java)
                    intent.putExtra("isPhoneType", false)
                    intent.putExtra("username", it.email)
                    intent.putExtra("countryCode", it.phoneCode)
                    ActivityNavigator.startActivityWithTransition(ctx?.activity, intent, 0, false)
                }
                !it.mobile.isNullOrEmpty() -> {
                    // When AccountValidator.isPhoneCodeSupported accepts the stored phone code,
                    // the same deletion screen opens as for email, only with isPhoneType true and
                    // the mobile number as username.
                    val valid = AccountValidator.isPhoneCodeSupported(ctx, userBean.phoneCode)
                    if (valid) {
                        val intent = Intent(ctx, LogoffUserActivity::class.java)
                        intent.putExtra("isPhoneType", true)
                        intent.putExtra("username", userBean.mobile)
                        intent.putExtra("countryCode", it.phoneCode)
                        ActivityNavigator.startActivityWithTransition(ctx?.activity, intent, 0, false)
                    } else {
                        // Otherwise the passwordSet extra decides: 0 opens LogoffOtherUserActivity
                        // with no extras, any other value opens the password input screen, and if
                        // the key is absent no screen opens.
                        it.extras.run {
                            if (this.containsKey("passwordSet")) {
                                val passwordSet: Int = this["passwordSet"] as Int
                                if (passwordSet == 0) {
                                    val intent =
                                        Intent(ctx, LogoffOtherUserActivity::class.java)
                                    ActivityNavigator.startActivityWithTransition(ctx?.activity, intent, 0, false)
                                } else {
                                    val intent =
                                        Intent(ctx, LogoffUserPasswordInputActivity::class.java)
                                    intent.putExtra("isPhoneType", true)
                                    intent.putExtra("IS_FROM_CHANGE_USER", false)
                                    intent.putExtra("username", userBean.mobile)
                                    intent.putExtra("countryCode", it.phoneCode)
                                    ActivityNavigator.startActivityWithTransition(ctx?.activity, intent, 0, false)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // A user with neither email nor mobile gets the same screen as a mobile
                    // account with passwordSet 0.
                    val intent = Intent(ctx, LogoffOtherUserActivity::class.java)
                    ActivityNavigator.startActivityWithTransition(ctx?.activity, intent, 0, false)
                }
            }
        }
    }

    override fun openSecuritySettings(context: Context?) {

    }
}
