/*
 * Performs a password check for the signed-in user and exposes that user's data through the Tuya
 * home SDK. login asks AccountApi for a check token, MD5-hashes the password, and tries to
 * RSA-encrypt the hash with the public key and exponent from that token. It then sends
 * checkPassword with a flag that says whether encryption worked. The outcome reaches the caller's
 * IResultCallback. onDestroy releases accountApi.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.common.utils.MD5Util
import com.tuya.smart.android.common.utils.RSAUtil
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback

class LoginTokenModel(context: Context, handler: SafeHandler?) :
    BaseModel(context, handler) {
   /**
    * Nullable, and every use is guarded by a null check.
    */
   private var accountApi: AccountApi? = AccountApi()

    /**
     * An empty string when there is no signed-in user or no picture.
     */
    val headPic: String
        get() = user?.headPic ?: ""
    val user: User?
        get() = TuyaHomeSdk.getUserInstance().user

    override fun onDestroy() {
        if (accountApi != null) {
            accountApi!!.onDestroy()
        }
    }

    /**
     * Token login: a password-check token is requested for the logged-in session.
     * If accountApi is null, nothing is sent and callback is never called.
     */
    fun login(password: String?, callback: IResultCallback?) {
        // Response handler for the token request; its onSuccess starts the second request,
        // checkPassword.
        class LoginTokenBusinessResponse(private val password: String?, callback: IResultCallback?) :
                Business.ResultListener<TokenBean> {
            private val callback: IResultCallback?
            @SuppressLint("TuyaEncryptAlgorithmUseage")
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: TokenBean?, apiName: String?) {
                // If key generation or encryption throws, passwd stays the bare MD5 hash and
                // success stays false, and both are sent as they are.
                var passwd = MD5Util.md5AsBase64(password)
                var success = false
                try {
                    // The key material is the public key and exponent on two lines; trimIndent
                    // removes the literal's shared indentation.
                    RSAUtil.generateRSAPublicKey(
                            "",
                            """
     ${bizResult?.publicKey}
     ${bizResult?.exponent}
     """.trimIndent()
                    )
                    passwd = RSAUtil.encrypt("RSA/ECB/PKCS1Padding", passwd)
                    success = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // With a null accountApi at this point, no check is sent and the caller's callback
                // is never called.
                if (accountApi != null) {
                    accountApi!!.checkPassword(
                        passwd, bizResult?.token ?: null, success,
                        object : Business.ResultListener<Boolean> {
                            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                                if (callback != null) {
                                    callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                                }
                            }

                            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                                if (callback != null) {
                                    // A false result is reported as an error carrying the
                                    // response's code and message.
                                    if (bizResult!!) {
                                        callback.onSuccess()
                                    } else {
                                        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                                    }
                                }
                            }
                        })
                }
            }

            /**
             * A failed token request goes straight to the caller, and no password check is
             * attempted.
             */
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: TokenBean?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            init {
                this.callback = callback
            }
        }
        if (accountApi != null) {
            accountApi!!.requestPasswordCheckToken(LoginTokenBusinessResponse(password, callback))
        }
    }
}
