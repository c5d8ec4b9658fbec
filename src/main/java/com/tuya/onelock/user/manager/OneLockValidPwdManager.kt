/*
 * Puts an action behind the account password. checkPasswordSet fetches user info and branches on
 * its passwordSet extra. When the password is set, an input dialog collects it, and verifyPassword
 * fetches a token and public key, hashes and encrypts the password and asks the server to check
 * it; a true result fires the listener's onConfirmClick. When it is not set, a confirm dialog
 * leads to startAccountVerify, which opens the verification screen for the user's email or mobile.
 * One AccountApi instance serves every request and receives onDestroy when a FragmentActivity host
 * is destroyed.
 */
package com.tuya.onelock.user.manager

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.tuya.sdk.core.PluginManager
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.interior.bean.UserExBean
import com.tuya.smart.safety.base.activity.info.AccountVertifyActivity
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.AccountApi
import unnamed.EmailUtils
import unnamed.R
import unnamed.ToastUtils

class OneLockValidPwdManager(private val activity: Activity, private val listener: FamilyDialogUtils.ConfirmListener?) {
    /**
     * Every request in this class goes through this one data source, and the lifecycle observer
     * below is the only caller of its onDestroy.
     */
    private val dataSource = AccountApi()

    init {
        // Only a FragmentActivity gets an observer here, so for a plain Activity this class never
        // calls dataSource.onDestroy.
        if (activity is FragmentActivity) {
            activity.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() = onActivityDestroy()
            })
        }
    }

    private fun onActivityDestroy() {
        dataSource.onDestroy()
    }

    private fun showSetPasswordDialog() {
        FamilyDialogUtils.showConfirmDialog(activity, activity.getString(R.string.ty_lock_key_password_no_setting), "",
                activity.getString(R.string.ty_geofence_privacy_set), activity.getString(R.string.cancel)
                , true, object : BooleanConfirmAndCancelListener {
            // Confirm leads to the verification-code screen rather than setting a password
            // directly; cancel only closes the dialog.
            override fun onConfirm(p0: Any?): Boolean {
                startAccountVerify()
                return true
            }

            override fun onCancel(p0: Any?): Boolean {
                return true
            }
        })
    }

    private fun showVerifyPasswordDialog() {
        FamilyDialogUtils.showInputDialog(activity, activity.getString(R.string.ty_lock_password_vertify), "",
                activity.getString(R.string.ty_lock_key_password_hint), "",
                activity.getString(R.string.Confirm),
                activity.getString(R.string.cancel),
                object : FamilyDialogUtils.SaveListener {
                    override fun onSave(content: String?): Boolean {
                        // The result arrives asynchronously after two requests, so onSave returns
                        // at once. Only a true check result reaches listener, while failures show
                        // a toast inside verifyPassword.
                        verifyPassword(content) {
                            if (it) {
                                listener?.onConfirmClick()
                            }
                        }
                        return true
                    }

                    override fun onCancel() {

                    }

                }
        )
    }

    /**
     * One user-info request decides which dialog appears; on failure only a toast with the server
     * message shows and no dialog opens.
     */
    fun checkPasswordSet() {
        dataSource.requestUserInfo(object : Business.ResultListener<UserExBean> {
            override fun onFailure(bizCode: BusinessResponse?, bean: UserExBean?, apiName: String?) {
                ToastUtils.showToast(activity, bizCode?.errorMsg)
            }

            override fun onSuccess(bizCode: BusinessResponse?, bean: UserExBean?, apiName: String?) {
                // The password counts as set only if extras holds passwordSet equal to the Int 1.
                // A null bean or extras, a missing key, or any other value such as 0 or a string
                // leads to the set-password dialog.
                val isSet = (bean != null && bean.extras?.containsKey("passwordSet") == true && bean.extras.get("passwordSet") == 1)

                if (isSet) {
                    showVerifyPasswordDialog()
                } else {
                    showSetPasswordDialog()
                }
            }
        })
    }


    /**
     * callback runs only when the check request succeeds, with false for a null result; a token or
     * check failure shows a toast and never calls it.
     */
    fun verifyPassword(password: String?, callback: (Boolean) -> Unit) {
        dataSource.requestPasswordCheckToken(object : Business.ResultListener<TokenBean> {
            override fun onSuccess(bizCode: BusinessResponse?, result: TokenBean?, apiName: String?) {
                // The password is first reduced to a Base64 MD5 digest, and a null password is
                // handed to md5AsBase64 as it is.
                var passwdValue = MD5Util.md5AsBase64(password)
                // If building the key or encrypting throws, passwdValue keeps the plain digest and
                // encrypted is false; that flag goes to checkPassword with the value.
                val encrypted = try {
                    // The key text is the public key and exponent joined by a newline; a null
                    // result puts the text null in their place.
                    RSAUtil.generateRSAPublicKey("", result?.publicKey + "\n" + result?.exponent)
                    passwdValue = RSAUtil.encrypt("RSA/NONE/PKCS1Padding", passwdValue)
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }

                // The token from the same response goes with the password, so every check needs a
                // fresh token request first.
                dataSource.checkPassword(passwdValue, result?.token, encrypted, object : Business.ResultListener<Boolean> {
                    override fun onSuccess(bizCode: BusinessResponse?, r: Boolean?, apiName: String?) {
                        callback(r ?: false)
                    }

                    override fun onFailure(bizCode: BusinessResponse?, bean: Boolean?, apiName: String?) {
                        // A wrong password shows a localized message, and any other error shows
                        // the server's text, which becomes "null" when bizCode is null.
                        if ("USER_PASSWD_WRONG" == bizCode?.errorCode) {
                            ToastUtils.showToast(activity, activity.getString(R.string.ipc_errmsg_wrong_password))
                        } else {
                            ToastUtils.showToast(activity, bizCode?.errorMsg.toString())
                        }
                    }
                })
            }

            override fun onFailure(bizCode: BusinessResponse?, bean: TokenBean?, apiName: String?) {
                ToastUtils.showToast(activity, bizCode?.errorMsg)
            }

        })
    }

    /**
     * Email wins over mobile: with both present the email screen opens, and with neither, or with
     * no plugin or user, nothing happens.
     */
    fun startAccountVerify() {
        val plugin = PluginManager.service(ITuyaUserPlugin::class.java)
        val userInstance = plugin?.userInstance
        if (userInstance != null) {
            val mUser = userInstance.user
            mUser?.let {
                if (!TextUtils.isEmpty(it.email)) {
                    val intent = Intent(activity, AccountVertifyActivity::class.java)
                    intent.putExtra("username", it.email)
                    intent.putExtra("countryCode", it.phoneCode)
                    intent.putExtra("mode", 2)
                    intent.putExtra("isPhoneType", false)
                    intent.putExtra("title", activity.getString(R.string.ty_input_validate_code))
                    activity.startActivity(intent)
                } else if (!TextUtils.isEmpty(it.mobile)) {
                    val intent = Intent(activity, AccountVertifyActivity::class.java)
                    // In the mobile branch the number is formatted through EmailUtils and
                    // isPhoneType is true, so the screen knows which kind of username it gets.
                    intent.putExtra("username", EmailUtils.formatMobile(it.mobile))
                    intent.putExtra("countryCode", it.phoneCode)
                    intent.putExtra("mode", 2)
                    intent.putExtra("isPhoneType", true)
                    intent.putExtra("title", activity.getString(R.string.ty_input_validate_code))
                    activity.startActivity(intent)
                }
            }
        }
    }
}
