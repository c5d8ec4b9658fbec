/*
 * Drives the key-management screen: it reads devId from the screen's bundle, gets the signed-in
 * user from the user plugin and sends every network call through one LockKeyApi. checkPassword
 * asks whether the account has a password, via UserInfoCallback. verifyPassword gets an RSA token,
 * encrypts the hashed password and asks the server to check it, and both report a boolean through
 * CheckPasswordCallBack. verifyAccount opens the code-verification screen, openSendKey routes to
 * the send-key page, and the reset methods pass devId and the default home id to the API.
 * onDestroy releases the model.
 */
package com.tuya.onelock.key.manager.presenter

import unnamed.R

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.tuya.sdk.core.PluginManager
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.safety.base.activity.info.AccountVertifyActivity
import com.tuya.smart.sdk.api.ITuyaUser

import unnamed.DataCacheUtil
import unnamed.EmailUtils
import unnamed.LockKeyApi
import unnamed.RouteManager
import unnamed.ToastUtils

class BaseKeyManagerPresenter(
    private val context: Context,
    private val role: Int,
    private val bundle: Bundle
) : BasePresenter() {

    /**
     * This is null when the user plugin is not registered or has no user, and verifyAccount then
     * does nothing.
     */
    private var tuyaUser: ITuyaUser?
    private val model: LockKeyApi
    private var devId: String = ""

    init {
        // A bundle without "devId" gives an empty string, which is then sent unchanged to the
        // reset and send-key calls.
        devId = bundle.getString("devId", "")
        val plugin = PluginManager.service(ITuyaUserPlugin::class.java)
        tuyaUser = plugin?.getUserInstance()
        model = LockKeyApi()
    }

    /**
     * Email is preferred over mobile. If both are empty, no screen is opened.
     */
    fun verifyAccount() {
        if (tuyaUser?.user == null) {
            return
        }
        tuyaUser?.user?.let { user ->
            if (!TextUtils.isEmpty(user.email)) {
                val intent = Intent(context, AccountVertifyActivity::class.java)
                intent.putExtra("username", user.email)
                intent.putExtra("countryCode", user.phoneCode)
                intent.putExtra("mode", 2)
                intent.putExtra("isPhoneType", false)
                intent.putExtra("title", context.getString(R.string.ty_input_validate_code))
                context.startActivity(intent)
            } else if (!TextUtils.isEmpty(user.mobile)) {
                val intent = Intent(context, AccountVertifyActivity::class.java)
                // The mobile number is formatted before use as the username, and isPhoneType tells
                // the verification screen which kind of username it got.
                intent.putExtra("username", EmailUtils.formatMobile(user.mobile))
                intent.putExtra("countryCode", user.phoneCode)
                intent.putExtra("mode", 2)
                intent.putExtra("isPhoneType", true)
                intent.putExtra("title", context.getString(R.string.ty_input_validate_code))
                context.startActivity(intent)
            }
        }

    }

    fun checkPassword(hasPassword:CheckPasswordCallBack) {
        // The callback gets true only when the user info reports passwordSet equal to 1.
        model.getUserInfo(UserInfoCallback(hasPassword))
    }

    fun openSendKey(){
        // This local bundle hides the constructor's bundle, so the route gets only role and devId
        // and not the screen's original extras.
        var bundle = Bundle()
        L.d("send_key", "KeyManager checkPassword success : $devId")
        bundle.putInt("role", role)
        bundle.putString("devId", devId)
        RouteManager.open(
            RouteManager.build(context, "onelock_send_key", bundle, 2))
    }

    /**
     * There are two steps: first a password-check token with its RSA key, then the check itself.
     * On the shown paths, each listener method calls callback.onResult exactly once.
     */
    fun verifyPassword(password: String, callback: CheckPasswordCallBack) {
        model.createPasswordCheckToken(object : Business.ResultListener<TokenBean> {
            override fun onFailure(
                bizCode: BusinessResponse?,
                bizData: TokenBean?,
                apiName: String?
            ) {
                callback.onResult(false)
                L.d("key_manager", "KeyManager checkPasswordCreateToken fail : ${bizCode?.errorCode} : ${bizCode?.errorMsg}")
            }

            @SuppressLint("TuyaEncryptAlgorithmUseage")
            override fun onSuccess(
                bizCode: BusinessResponse?,
                bizData: TokenBean?,
                apiName: String?
            ) {
                L.d("key_manager", "KeyManager checkPassword fail : ${bizData?.publicKey}")
                // The password is first turned into a Base64 MD5 hash, and that hash is what gets
                // encrypted and sent.
                var pwd = MD5Util.md5AsBase64(password)
                var isEncrypt = false
                try {
                    // The public key and exponent are joined with a newline into the single key
                    // string that generateRSAPublicKey receives.
                    val key = bizData?.publicKey + "\n" + bizData?.exponent
                    RSAUtil.generateRSAPublicKey("", key)
                    // encrypt takes no key argument and relies on the key that
                    // generateRSAPublicKey has just set up, so the two calls must stay in this
                    // order.
                    pwd = RSAUtil.encrypt("RSA/NONE/PKCS1Padding", pwd)
                    isEncrypt = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                model.checkPassword(
                    pwd,
                    bizData?.token,
                    isEncrypt,
                    object : Business.ResultListener<Boolean> {
                        override fun onFailure(
                            bizCode: BusinessResponse?,
                            bizData: Boolean?,
                            apiName: String?
                        ) {
                            callback.onResult(false)
                            // A wrong password shows the app's own message. Any other error shows
                            // the server's errorMsg text.
                            if ("USER_PASSWD_WRONG" == bizCode?.errorCode) {
                                ToastUtils.showToast(
                                    context,
                                    context.getString(R.string.ipc_errmsg_wrong_password)
                                )
                            } else {
                                ToastUtils.showToast(
                                    context,
                                    bizCode?.errorMsg.toString()
                                )
                            }
                            L.d("key_manager", "KeyManager checkPassword fail : ${bizCode?.errorCode} : ${bizCode?.errorMsg}")
                        }

                        override fun onSuccess(
                            bizCode: BusinessResponse?,
                            isOK: Boolean?,
                            apiName: String?
                        ) {
                            L.d("key_manager", "KeyManager checkPassword success : $isOK")
                            // A success response with a null body counts as a failed check.
                            if (isOK != null) {
                                callback.onResult(isOK)
                            } else callback.onResult(false)
                        }
                    })
            }

        })
    }

    interface CheckPasswordCallBack {
        fun onResult(success:Boolean)
    }

    fun resetAllKeys(listener: Business.ResultListener<Boolean>) {
        L.d("key_manager", "KeyManager checkPassword success : $devId")
        // The listener is passed straight through, so the caller handles both success and failure.
        model.resetAllKeys(devId, DataCacheUtil.getDefaultHomeId(), listener)
    }

    override fun onDestroy() {
        model.onDestroy()
    }

    fun resetAdminKeys(listener: Business.ResultListener<Boolean>) {
        // This takes the same inputs as resetAllKeys and calls the admin-key reset instead.
        model.resetAdminKeys(devId, DataCacheUtil.getDefaultHomeId(), listener)
    }
}
