/*
 * Builds requests for three remote user-account API endpoints and passes each to the inherited
 * asyncRequest with the expected result type and the caller's listener. Only the password check
 * sends post data; the other two send just the API name and version.
 */
package unnamed

import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.TuyaApiParams
import com.tuya.smart.interior.bean.UserExBean

class AccountApi : Business() {

    fun checkPassword(
        password: String?,
        token: String?,
        isEncrypt: Boolean,
        callback: ResultListener<Boolean>
    ) {
        val apiParams: TuyaApiParams =
            ApiParams("tuya.m.user.password.check", "1.0")
        apiParams.putPostData("token", token)
        apiParams.putPostData("passwd", password)
        // The encryption flag is sent as the integer 1 or 0, not as a boolean.
        apiParams.putPostData("ifencrypt", if (isEncrypt) 1 else 0)
        asyncRequest(apiParams, Boolean::class.java, callback)
    }

    fun requestPasswordCheckToken(callback: ResultListener<TokenBean>) {
        val apiParams =
            ApiParams(
                "tuya.m.user.password.check.token.create",
                "2.0"
            )
        asyncRequest(apiParams, TokenBean::class.java, callback)
    }

    fun requestUserInfo(callback: ResultListener<UserExBean>) {
        val apiParams = ApiParams(
                "tuya.m.user.info.get", "1.0"
        )
        asyncRequest(apiParams, UserExBean::class.java, callback)
    }

}
