/*
 * Sends a door-lock key to another account, by phone or email. doSendKey validates the receiver
 * with checkReceiver and stores the receiver and time window in fields. By role, it then calls
 * KeySender.sendKey or sendAdminKey behind a loading dialog. The callbacks dismiss the dialog and
 * open SendKeyResultActivity through startResultActivity, which reads the stored fields back. The
 * user comes from the user plugin and the device id from the bundle at construction, and onDestroy
 * releases the KeySender.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.tuya.onelock.send.key.activity.SendKeyResultActivity
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.sdk.api.ITuyaUser
import java.util.Calendar

/**
 * mRole picks the send path (0 or 1). mKeyTYpe is passed unchanged to KeySender and to the result
 * screen.
 */
class SendKeyPresenter(var mContext: Context, var mRole: Int, var mKeyTYpe: Int, var mBundle: Bundle) : BasePresenter() {

    private val keySender: KeySender = KeySender()

    /**
     * Wall-clock milliseconds of the last role 0 send. Role 1 never updates it, so its result
     * screen shows the previous value, or 0.
     */
    private var lastSendTime: Long = 0
    private var effectiveTime: Long = 0
    private var invalidTime: Long = 0
    /**
     * Set only in init when the user plugin exists; checkReceiver and doSendKey read it, so they
     * need that plugin.
     */
    private lateinit var iTuyaUser: ITuyaUser

    /**
     * deviceId falls back to an empty string when the bundle has no device id. receiverId holds
     * the account of the latest accepted send.
     */
    var deviceId = ""
    var receiverId = ""

    init {
        val userPlugin = PluginManager.service(ITuyaUserPlugin::class.java)
        if (userPlugin != null) {
            iTuyaUser = userPlugin.userInstance
            deviceId = mBundle.getString(UnlockKeys.devIdKey, "")
        }
    }

    /**
     * Read once, when the presenter is built, and sent as the home id of every request.
     */
    var homeId: Long = DataCacheUtil.getDefaultHomeId()

    fun isValidPhone(receiverId: String?, countryCode: String?): Boolean {
        // Only country code 86 with an 11-character number passes. For example, "12345678901" with
        // "86" is valid, while the same number with "1" is not. No digit check is made.
        return !TextUtils.isEmpty(receiverId) && countryCode == "86" && receiverId!!.length == 11
    }

    fun sendKey(receiverId: String, keyName: String) {
        // Sends with 0 for both the effective time and the invalid time.
        doSendKey(receiverId, keyName, 0L, 0L)
    }

    fun checkReceiver(receiverId: String?): Boolean {
        // Returns false with no toast when the user is null or the receiver is empty. Otherwise a
        // toast explains each rejection.
        var flag = false
        val user: User? = iTuyaUser.user
        if (user != null && !TextUtils.isEmpty(receiverId)) {
            // Any '@' sends the value to the email check. Everything else is checked as a phone
            // number against the user's own phone code.
            if (receiverId!!.contains("@")) {
                if (EmailUtils.isValidEmail(receiverId)) {
                    flag = true
                } else {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.am_email_error))
                }
            } else {
                val phoneCode: String = user.getPhoneCode()
                if (isValidPhone(receiverId, phoneCode)) {
                    flag = true
                } else {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.ty_lock_phone_num_error))
                }
            }
        }
        return flag
    }

    /**
     * 释放资源
     */
    override fun onDestroy() {
        super.onDestroy()
        keySender.onDestroy()
    }

    /**
     * 发送门锁密码
     *
     * @param receiverId    接收方手机号或邮箱
     * @param keyName       密钥名称
     * @param effectiveTime 生效时间
     * @param invalidTime   失效时间
     */
    fun doSendKey(receiverId: String, keyName: String, effectiveTime: Long, invalidTime: Long) {

        // checkReceiver has already shown any toast, so this only stops the send.
        if (!checkReceiver(receiverId)) {
            return
        }
        var countryCode = iTuyaUser.user?.phoneCode
        // A missing user or phone code makes the country code default to 86.
        if (countryCode == null) {
            countryCode = "86"
        }
        // These are stored before the request because startResultActivity, which runs from the
        // callbacks, reads them.
        this.receiverId = receiverId
        this.effectiveTime = effectiveTime
        this.invalidTime = invalidTime
        L.d(
            "send_key",

            " sendkey====role:" + this.mRole + " & deviceId:" + this.deviceId + " & gid:" + this.homeId + " & account:" + receiverId + " \n & name:" + keyName + " & effectiveTime:" + effectiveTime + " & inValidTime:" + invalidTime

                    + "  & countryCode:" + countryCode + " & mKeyTYpe:" + this.mKeyTYpe
        )
      
        // Any role other than 0 or 1 sends nothing and shows no dialog.
        when (this.mRole) {
            0 -> {
                LoadingDialogUtils.showLoading(mContext)
                /**分享普通密码到指定账号
                 */
                lastSendTime = Calendar.getInstance().time.time
                keySender.sendKey(receiverId,
                    keyName,
                    effectiveTime,
                    invalidTime,
                    countryCode,
                    mKeyTYpe,
                    deviceId,
                    homeId,
                    object : Business.ResultListener<Boolean?> {
                        override fun onFailure(bizResponse: BusinessResponse?,
                                               result: Boolean?,
                                               s1: String?) {

                            L.d(
                                "send_key",
                                " sendkey=fail==" + result + " error: " + bizResponse?.errorCode + " : " + bizResponse?.errorMsg
                            )
                            LoadingDialogUtils.dismissLoading()
                            // A null response gives an empty error message.
                            startResultActivity(false, bizResponse?.errorMsg ?: "")
                        }

                        override fun onSuccess(bizResponse: BusinessResponse?,
                                               result: Boolean?,
                                               s1: String?) {
                     
                            L.d("send_key", " sendkey=success==" + result)
                            LoadingDialogUtils.dismissLoading()
                            // A null result dismisses the dialog without opening the result
                            // screen.
                            result?.let {
                                startResultActivity(it, "")
                            }
                        }
                    })
            }
            1 -> {
                LoadingDialogUtils.showLoading(mContext)
                /*分享管理员密码到指定账号*/
                keySender.sendAdminKey(receiverId,
                    keyName,
                    effectiveTime,
                    invalidTime,
                    countryCode,
                    mKeyTYpe,
                    deviceId,
                    homeId,
                    object : Business.ResultListener<Boolean?> {
                        override fun onFailure(bizResponse: BusinessResponse?,
                                               result: Boolean?,
                                               s1: String?) {
                      
                            L.d(
                                "send_key",
                                " sendAdminKey=fail==" + result + " error: " + bizResponse?.errorCode + " : " + bizResponse?.errorMsg
                            )
                            LoadingDialogUtils.dismissLoading()
                            startResultActivity(false, bizResponse?.errorMsg ?: "")
                        }

                        override fun onSuccess(bizResponse: BusinessResponse?,
                                               result: Boolean?,
                                               s1: String?) {
                            LoadingDialogUtils.dismissLoading()
                            // As in role 0, a null result opens no result screen.
                            result?.let {
                                L.d("send_key", " sendAdminKey=success==" + result)
                                startResultActivity(it, "")
                            }
                        }
                    })
            }
        }
    }

    fun startResultActivity(isSuccess: Boolean, errorMsg: String) {
        // Packs the stored send details into the intent, so it must run after doSendKey has set
        // them.
        val intent = Intent(mContext, SendKeyResultActivity::class.java)
        intent.putExtra(UnlockKeys.sendKeyResultKey, isSuccess)
        intent.putExtra(UnlockKeys.devIdKey, deviceId)
        intent.putExtra(UnlockKeys.errorMsgKey, errorMsg)
        intent.putExtra(UnlockKeys.onceCurrentTimeKey, lastSendTime)
        intent.putExtra(UnlockKeys.receiveAccountKey, receiverId)
        intent.putExtra(UnlockKeys.keyTypeKey, mKeyTYpe)
        intent.putExtra(UnlockKeys.effectTimeKey, effectiveTime)
        intent.putExtra(UnlockKeys.ineffectTimeKey, invalidTime)
        // With this flag, a result the caller was asked to return is returned by
        // SendKeyResultActivity instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        mContext.startActivity(intent)
    }

    companion object
}
