/*
 * Guards an action behind the user's lock password: it asks the presenter whether a password
 * exists, then either prompts for it or offers to start account verification. setConfirmListener
 * stores the listener and triggers the check, and only a correct password calls that listener.
 * When no password is set, confirming the dialog opens AccountVertifyActivity for the signed-in
 * user's email or, if there is none, their mobile number.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.tuya.onelock.password.manager.presenter.IValidUserPwdPresenter
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.safety.base.activity.info.AccountVertifyActivity
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class LockPasswordVerifier (private val activity: Activity, private val presenter: IValidUserPwdPresenter) {

    /**
     * Set by setConfirmListener before the password check starts, so the verify callback can reach
     * it; while null, a correct password does nothing.
     */
    private var confirmListener: FamilyDialogUtils.ConfirmListener? = null

    /**
     * Each call replaces the stored listener and runs a fresh check, then shows one of the two
     * dialogs based on the presenter's answer.
     */
    fun setConfirmListener(listener: FamilyDialogUtils.ConfirmListener) {
        this.confirmListener = listener
        // 验证用户是否设置过开锁密码
        presenter.verifyUserPassword { isSetPassword ->
            if (isSetPassword) {
                showPasswordVerifyDialog()
            } else {
                showNoPasswordDialog()
            }
        }
    }

    fun showNoPasswordDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_lock_key_password_no_setting), "",
                activity.getString(R.string.ty_geofence_privacy_set),
                activity.getString(R.string.cancel), true,
                object : BooleanConfirmAndCancelListener {
                    // Confirming starts account verification, and cancelling does nothing else.
                    override fun onConfirm(o: Any?): Boolean {
                        // 开始账户验证
                        startAccountVerify()
                        return true
                    }

                    override fun onCancel(o: Any?): Boolean {
                        return true
                    }
                })
    }

    fun showPasswordVerifyDialog() {
        FamilyDialogUtils.showInputDialog(activity, activity.getString(R.string.ty_lock_password_vertify), "",
                activity.getString(R.string.ty_lock_key_password_hint), "",
                activity.getString(R.string.Confirm),
                activity.getString(R.string.cancel),
                object : FamilyDialogUtils.SaveListener {
                    override fun onSave(s: String?): Boolean {
                        // The entered text, which may be null, goes to the presenter; the stored
                        // listener fires only when the presenter reports success, and nothing is
                        // done here on failure.
                        presenter.verifyPassword(s
                        ) { success ->
                            if (success && confirmListener != null) {
                                confirmListener!!.onConfirmClick()
                            }
                        }
                        return true
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * 跳到账户验证界面
     */
    fun startAccountVerify() {

        // Proceeds only when the user plugin service and its user are both available; otherwise no
        // screen opens.
        val userInstance = PluginManager.service<ITuyaUserPlugin?>(ITuyaUserPlugin::class.java)?.getUserInstance()
        userInstance?.let {
            val user = userInstance!!.getUser()
            if (user != null) {
                // Email takes priority over mobile, and a user with neither gets no screen.
                if (!TextUtils.isEmpty(user.email)) {
                    val intent = Intent(activity, AccountVertifyActivity::class.java)
                    intent.putExtra("username", user.email)
                    intent.putExtra("countryCode", user.phoneCode)
                    intent.putExtra("mode", 2)
                    intent.putExtra("isPhoneType", false)
                    intent.putExtra("title", activity.getString(R.string.ty_input_validate_code))
                    activity.startActivity(intent)
                } else if (!TextUtils.isEmpty(user.mobile)) {
                    val intent = Intent(activity, AccountVertifyActivity::class.java)
                    // The mobile number is passed through EmailUtils.formatMobile and isPhoneType
                    // is true, whereas the email branch passes the address unchanged.
                    intent.putExtra("username", EmailUtils.formatMobile(user!!.mobile))
                    intent.putExtra("countryCode", user.phoneCode)
                    intent.putExtra("mode", 2)
                    intent.putExtra("isPhoneType", true)
                    intent.putExtra("title", activity.getString(R.string.ty_input_validate_code))
                    activity.startActivity(intent)
                }
            }
        }
    }
}
