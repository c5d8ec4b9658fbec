/*
 * Presenter for a device password detail screen: it fetches, renames and checks a device password
 * through a password manager, and verifies the account password through a user business helper.
 * Every request is asynchronous, and results come back through callbacks that update the view,
 * show toasts or invoke the caller's lambda. Loading dialogs are shown before the fetch and check
 * requests and are dismissed in both callback branches. Both helpers are created with the
 * presenter and are released together in onDestroy.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity

import com.tuya.onelock.password.manager.presenter.IValidUserPwdPresenter
import com.tuya.onelock.password.manager.view.IPasswordDetailView
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.password.api.IPasswordManager
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.interior.bean.UserExBean

class PasswordDetailPresenter(private val activity: Activity, private val view: IPasswordDetailView) : BasePresenter(), IValidUserPwdPresenter {
    private val tag = "PasswordDetailPresenter"

    private val passwordManager: IPasswordManager = OneLockManagers.newPasswordManager()
    private val userBusiness = UserBusiness2()


    /**
     * Tears down the two helpers created in the field initializers, after the base presenter's own
     * cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        passwordManager.onDestroy()
        userBusiness.onDestroy()
    }


    /**
     * Sends the single password id, converted to a string in a one-element list, to
     * checkPasswordList with the cached group id. Success closes the screen and failure shows the
     * error text.
     */
    fun deletePassword(devId: String?, passwordId: Long) {
        LoadingDialogUtils.showLoading(activity)
        val list = listOf(passwordId.toString())
        passwordManager.checkPasswordList(DataCacheUtil.getGid(), devId, list, object : ICommonResultCallback<Boolean> {

            override fun onError(code: String?, error: String?) {
                LoadingDialogUtils.dismissLoading()
                view.showToast(error)
            }

            override fun onSuccess(result: Boolean?) {
                LoadingDialogUtils.dismissLoading()
                view.finishView()
            }
        })
    }

    fun getPassword(devId: String?, passwordId: Long) {
        LoadingDialogUtils.showLoading(activity)
        passwordManager.getPasswordById(DataCacheUtil.getGid(), devId, passwordId, object : ICommonResultCallback<PasswordAcquireBean> {

            override fun onError(code: String?, error: String?) {
                LoadingDialogUtils.dismissLoading()
                L.e(tag, "code:$code  error:$error")
                // An expired or already used offline password is not shown. The flow moves on to
                // deletePassword, which opens a new loading dialog after this one was dismissed.
                if ("OFFLINE_PWD_EXPIRE_OR_USED" == code) {
                    deletePassword(devId, passwordId)
                } else {
                    view.showToast(error)
                }
            }

            override fun onSuccess(bean: PasswordAcquireBean?) {
                LoadingDialogUtils.dismissLoading()
                view.showPasswordDetail(bean)
            }
        })
    }

    /**
     * Renames without a loading dialog. The view shows the new name only after the call succeeds,
     * and errors go to a plain toast.
     */
    fun updatePassword(devId: String?, passwordId: Long, name: String?) {
        passwordManager.updatePasswordName(DataCacheUtil.getGid(), devId, passwordId, name, object : ICommonResultCallback<Any?> {
            override fun onError(code: String?, error: String?) {
                ToastUtils.showToast(activity, error)
            }

            override fun onSuccess(result: Any?) {
                view.showPasswordName(name)
            }
        })
    }

    /**
     * On failure only a toast appears, and the callback is never invoked.
     */
    override fun verifyUserPassword(callback: (Boolean) -> Unit) {
        userBusiness.getUserInfo(object : Business.ResultListener<UserExBean> {
            override fun onFailure(response: BusinessResponse?, bean: UserExBean?, s: String?) {
                ToastUtils.showToast(activity, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, bean: UserExBean?, s: String?) {
                // True only when extras holds the key passwordSet with a value equal to Int 1. A
                // null bean, null extras or a missing key all yield false.
                val passwordSet = bean?.extras?.containsKey("passwordSet") == true && bean.extras["passwordSet"] == 1
                callback.invoke(passwordSet)
            }
        })
    }

    /**
     * Two-step check: first fetch a token carrying an RSA public key, then send the hashed
     * password with that token. Any failure at either step shows only a toast and never calls the
     * callback.
     */
    @SuppressLint("TuyaEncryptAlgorithmUseage")
    override fun verifyPassword(password: String?, callback: (Boolean) -> Unit) {
        userBusiness.requestPasswordCheckToken(object : Business.ResultListener<TokenBean> {
            override fun onFailure(response: BusinessResponse?, bean: TokenBean?, s: String?) {
                ToastUtils.showToast(activity, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, bean: TokenBean?, s: String?) {
                // The password becomes a Base64 MD5 digest. That digest is sent as it is if RSA
                // key setup or encryption throws.
                val result = MD5Util.md5AsBase64(password)
                var hadEnPsw: Boolean
                var encryptPsw = result
                try {
                    RSAUtil.generateRSAPublicKey("", bean?.publicKey + "\n" + bean?.exponent)
                    encryptPsw = RSAUtil.encrypt("RSA/NONE/PKCS1Padding", result)
                    hadEnPsw = true
                } catch (e: Exception) {
                    hadEnPsw = false
                    e.printStackTrace()
                }
                // hadEnPsw tells checkPassword whether encryptPsw holds the RSA-encrypted digest
                // (true) or the bare digest (false).
                userBusiness.checkPassword(encryptPsw, bean?.token, hadEnPsw, object : Business.ResultListener<Boolean> {
                    override fun onFailure(response: BusinessResponse?, bean: Boolean?, s: String?) {
                        // A wrong password gets a localized message, and other errors show the
                        // server's message.
                        if ("USER_PASSWD_WRONG" == response?.errorCode) {
                            ToastUtils.showToast(activity, activity.getString(R.string.ipc_errmsg_wrong_password))
                        } else {
                            ToastUtils.showToast(activity, response?.errorMsg.toString())
                        }
                    }

                    override fun onSuccess(response: BusinessResponse?, bean: Boolean?, s: String?) {
                        // A null result counts as a failed check.
                        callback.invoke(bean ?: false)
                    }
                })
            }
        })
    }


}
