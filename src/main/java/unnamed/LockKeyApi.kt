/*
 * Sends lock-key and account requests to the server. Each method builds ApiParams from a fixed
 * action name and API version, adds post fields, and sets the home id through setGid where one is
 * taken. It then hands the call to the inherited async helpers. Key queries parse into an
 * ArrayList of KeyDetailBean, and other calls parse into the type the listener expects.
 */
package unnamed

import com.tuya.onelock.key.manager.bean.KeyDetailBean
import com.tuya.sdk.user.bean.TokenBean
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.interior.bean.UserExBean

class LockKeyApi : Business() {
    private val allKeyQueryAction = "tuya.m.device.lock.all.key.query"
    private val adminKeyQueryAction = "tuya.m.device.lock.admin.key.query"
    private val allKeyResetAction = "tuya.m.device.lock.all.key.reset"
    private val adminKeyResetAction = "tuya.m.device.lock.admin.key.reset"
    private val keysRemoveAction = "tuya.m.device.lock.keys.remove"
    private val devKeyEditAction = "tuya.m.device.lock.dev.key.edit"
    private val userInfoAction = "tuya.m.user.info.get"
    private val passwordCheckTokenAction = "tuya.m.user.password.check.token.create"
    private val passwordCheckAction = "tuya.m.user.password.check"

    fun queryAdminKeys(deviceId: String, homeId: Long, listener: ResultListener<java.util.ArrayList<KeyDetailBean>>) {
        val api = ApiParams(adminKeyQueryAction, "1.0")
        api.putPostData("deviceId", deviceId)
        api.setGid(homeId)
        // Unlike the reset calls, the response goes through asyncArrayList with KeyDetailBean as
        // the element class.
        asyncArrayList(api, KeyDetailBean::class.java, listener)
    }

    fun queryAllKeys(deviceId: String, homeId: Long, listener: ResultListener<java.util.ArrayList<KeyDetailBean>>) {
        val api = ApiParams(allKeyQueryAction, "1.0")
        api.putPostData("deviceId", deviceId)
        api.setGid(homeId)
        asyncArrayList(api, KeyDetailBean::class.java, listener)
    }

    fun resetAdminKeys(deviceId: String, homeId: Long, listener: ResultListener<Boolean>) {
        val api = ApiParams(adminKeyResetAction, "1.0")
        api.putPostData("deviceId", deviceId)
        api.setGid(homeId)
        asyncRequest(api, Boolean::class.java, listener)
    }

    fun resetAllKeys(deviceId: String, homeId: Long, listener: ResultListener<Boolean>) {
        val api = ApiParams(allKeyResetAction, "1.0")
        api.putPostData("deviceId", deviceId)
        api.setGid(homeId)
        asyncRequest(api, Boolean::class.java, listener)
    }

    /**
     * Takes a key id, not a device id, so only keyId and the home id are sent.
     */
    fun removeKeys(keyId: Long, homeId: Long, listener: ResultListener<Boolean>) {
        val api = ApiParams(keysRemoveAction, "1.0")
        api.putPostData("keyId", keyId)
        api.setGid(homeId)
        asyncRequest(api, Boolean::class.java, listener)
    }

    /**
     * No home id or post fields: the request carries only the action and its version.
     */
    fun getUserInfo(listener: ResultListener<UserExBean>) {
        val api = ApiParams(userInfoAction, "1.0")
        asyncRequest(api, UserExBean::class.java, listener)
    }

    /**
     * Posts deviceId, keyId and keyName together with the home id; the response is read as a
     * Boolean.
     */
    fun editDevKey(deviceId: String, keyId: Long, homeId: Long, keyName: String, listener: ResultListener<Boolean>) {
        val api = ApiParams(devKeyEditAction, "1.0")
        api.putPostData("deviceId", deviceId)
        api.putPostData("keyId", keyId)
        api.setGid(homeId)
        api.putPostData("keyName", keyName)
        asyncRequest(api, Boolean::class.java, listener)
    }

    fun createPasswordCheckToken(listener: ResultListener<TokenBean>) {
        // Uses version 2.0, unlike every other action in this class.
        val api = ApiParams(passwordCheckTokenAction, "2.0")
        asyncRequest(api, TokenBean::class.java, listener)
    }

    /**
     * 校验登录密码
     * @param pwd 密码
     * @param token 密码token
     * @param ifencrypt 是否加密， 0-不加密 1-加密
     */
    fun checkPassword(pwd: String?, token: String?, ifencrypt: Boolean, listener: ResultListener<Boolean>) {
        // pwd and token may be null and are posted exactly as given.
        val api = ApiParams(passwordCheckAction, "1.0")
        api.putPostData("token", token)
        api.putPostData("passwd", pwd)
        api.putPostData("ifencrypt", if (ifencrypt) 1 else 0)
        asyncRequest(api, Boolean::class.java, listener)
    }
}
