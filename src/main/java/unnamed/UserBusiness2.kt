/*
 * Wraps three user API calls: creating a password-check token, fetching user info, and checking a
 * password. Each is sent asynchronously, and its reply is parsed into the listener's type.
 */
package unnamed

import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.interior.bean.UserExBean

class UserBusiness2 : Business() {
    fun requestPasswordCheckToken(listener: ResultListener<TokenBean>) {
        val apiParams = ApiParams("tuya.m.user.password.check.token.create", "2.0")
        asyncRequest(apiParams, TokenBean::class.java, listener)
    }

    fun getUserInfo(listener: ResultListener<UserExBean>) {
        val apiParams = ApiParams("tuya.m.user.info.get", "1.0")
        asyncRequest(apiParams, UserExBean::class.java, listener)
    }

    /**
     * token and password are posted as passed in, and ifEncrypt is sent as 1 or 0, so true posts
     * ifencrypt=1. The response is parsed as a Boolean.
     */
    fun checkPassword(password: String?, token: String?,ifEncrypt: Boolean, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.m.user.password.check", "1.0")
        apiParams.putPostData("token", token)
        apiParams.putPostData("passwd", password)
        apiParams.putPostData("ifencrypt", if (ifEncrypt) 1 else 0)

        asyncRequest(apiParams, Boolean::class.java, listener)
    }



}
