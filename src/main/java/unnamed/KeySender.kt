/*
 * Sends a lock key to an account through the inherited Business request. sendKey and sendAdminKey
 * differ only in the API name; both build the same post data in send. The time bounds go out as
 * startTime and endTime, the home id becomes the request's gid, and the result reaches the
 * caller's listener as a Boolean.
 */
package unnamed

import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

/**
 * Shares a lock key with an account (phone or e-mail under countryCode): an ordinary key or an
 * admin key. keyType is 0 permanent, 1 limited (effectiveTime..invalidTime), 2 one-time.
 */
class KeySender : Business() {
    fun sendKey(account: String, keyName: String, effectiveTime: Long, invalidTime: Long, countryCode: String,
                keyType: Int, deviceId: String, homeId: Long, listener: ResultListener<Boolean?>) {
        // The ordinary key API; every argument is passed through unchanged.
        send("tuya.m.device.lock.key.send", account, keyName, effectiveTime, invalidTime, countryCode, keyType, deviceId, homeId, listener)
    }

    fun sendAdminKey(account: String, keyName: String, effectiveTime: Long, invalidTime: Long, countryCode: String,
                     keyType: Int, deviceId: String, homeId: Long, listener: ResultListener<Boolean?>) {
        // The same request as sendKey under the admin-key API name.
        send("tuya.m.device.lock.admin.key.send", account, keyName, effectiveTime, invalidTime, countryCode, keyType, deviceId, homeId, listener)
    }

    private fun send(action: String, account: String, keyName: String, effectiveTime: Long, invalidTime: Long, countryCode: String,
                     keyType: Int, deviceId: String, homeId: Long, listener: ResultListener<Boolean?>) {
        val api = ApiParams(action, "1.0")
        // Ties the request to the home through its gid instead of the post data.
        api.setGid(homeId)
        api.putPostData("deviceId", deviceId)
        api.putPostData("account", account)
        api.putPostData("countryCode", countryCode)
        api.putPostData("keyName", keyName)
        api.putPostData("keyType", keyType)
        // The times are sent for every keyType, including the permanent and one-time kinds.
        api.putPostData("startTime", effectiveTime)
        api.putPostData("endTime", invalidTime)
        // Asynchronous; the listener gets the server's Boolean or a failure.
        asyncRequestBoolean(api, listener)
    }
}
