/*
 * Creates a lock password through a password manager and, on success, opens a result screen that
 * carries the request's details. Construction reads the device id from the bundle and the group id
 * from a cache, and builds the manager. sendKey first asks the control-panel service whether the
 * lock still has sync data to publish, and stops with a confirm dialog if so. Otherwise it stores
 * the validity window and the send time in fields, shows a loading dialog and calls
 * createPassword. The callback dismisses the loading dialog and then either toasts the error or
 * calls startResultActivity, which reads those fields, so sendKey must set them first.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.tuya.onelock.control.panel.api.AbsControlPanelService
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.password.api.IPasswordManager
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.sdk.api.ITuyaUser
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.tuya.onelock.send.password.activity.ResultActivity
import java.util.Calendar

class PasswordSendPresenter(val mContext: Context, private val mPasswordType: Int, private var mBundle: Bundle) : BasePresenter() {
    private lateinit var iTuyaUser: ITuyaUser
    private var devId: String = ""
    private var gid: Long
    private lateinit var iPasswordManager: IPasswordManager
    /**
     * Wall-clock milliseconds taken just before the create request and forwarded as
     * once_current_time.
     */
    private var onceCurrentTime: Long = 0
    /**
     * The window from the last sendKey call is kept so startResultActivity can forward it; both
     * stay 0 after sendKeyWithName.
     */
    private var effectTime: Long = 0
    private var ineffectTime: Long = 0

    /**
     * devId stays the empty string when the user plugin service is not available.
     */
    init {
        val userPlugin = PluginManager.service(ITuyaUserPlugin::class.java)
        if (userPlugin != null) {
            iTuyaUser = userPlugin.userInstance
            devId = mBundle.getString("devId", "")
        }
        gid = DataCacheUtil.getGid()
        iPasswordManager = OneLockManagers.newPasswordManager()
    }

    fun sendKeyWithName(keyName: String) {
        // Zero for both times; sendKey passes them unchanged to createPassword and to the result
        // extras.
        sendKey(keyName, 0, 0)
    }

    /**
     * 发送密码
     *
     * @param pwdName       密码名
     * @param effectTime    生效时间
     * @param ineffectTime  失效时间
     */
    fun sendKey(pwdName: String, effectTime: Long, ineffectTime: Long) {
        //设备需要同步数据时，提示获取密码失败
        val service = ServiceManager.getInstance()
            .getService<AbsControlPanelService?>(AbsControlPanelService::class.java.name)
        if (service != null) {
            val syncBean = service.getLockSyncInfo(devId)
            if (syncBean != null) {
                // The request is only skipped when both the service and its sync info exist and
                // publishing is pending; a missing service or sync info lets the send go ahead.
                if (syncBean.isNeedPublish) {
                    FamilyDialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.ty_lock_get_pw_failure),
                        mContext.getString(R.string.ty_lock_connect_to_mobile_tips), ConfirmClickListener())
                    return
                }
            }
        }

        val phoneCode: String
        val user = iTuyaUser.user
        // Falls back to "86" when there is no user; the code is only written to the log and is not
        // part of the request.
        phoneCode = user?.phoneCode ?: "86"
        this.effectTime = effectTime
        this.ineffectTime = ineffectTime
        L.d("send_key", " sendkey==== & deviceId:$devId & gid:$gid  & name:$pwdName & effectiveTime:$effectTime &" +
                " inValidTime:$ineffectTime  & countryCode:$phoneCode & mKeyTYpe:$mPasswordType")

        val cal = Calendar.getInstance()
        onceCurrentTime = cal.time.time
        LoadingDialogUtils.showLoading(mContext)
        iPasswordManager.createPassword(gid, devId, PasswordType.to(mPasswordType), effectTime, ineffectTime,
            pwdName,
            object : ICommonResultCallback<PasswordAcquireBean> {

                // Failure dismisses the loading dialog and shows the error text; no result screen
                // is opened.
                override fun onError(code: String?, error: String?) {
                    L.d("send_key", " sendkey=fail== error: " + code + " : " + error)
                    LoadingDialogUtils.dismissLoading()
                    ToastUtils.showToast(mContext, error)
                }

                override fun onSuccess(keyBean: PasswordAcquireBean?) {
                    LoadingDialogUtils.dismissLoading()
                    startResultActivity(true, keyBean)
                }
            })
    }



    override fun onDestroy() {
        super.onDestroy()
    }
    /**
     * In this file it is only called with true. A null keyBean puts null password name and
     * password extras into the intent.
     */
    fun startResultActivity(flag: Boolean,keyBean: PasswordAcquireBean?) {
        val intent = Intent(mContext, ResultActivity::class.java)
        intent.putExtra("send_key_result", flag)
        intent.putExtra("devId", devId)
        intent.putExtra("once_current_time", onceCurrentTime)
        intent.putExtra("password_type", mPasswordType)
        intent.putExtra("effect_time", effectTime)
        intent.putExtra("ineffect_time", ineffectTime)
        intent.putExtra("password_name",keyBean?.pwdName)
        intent.putExtra("password",keyBean?.pwd)
        mContext.startActivity(intent)
    }
    /**
     * Does nothing on confirm, so sendKey simply ends after the dialog is shown.
     */
    class ConfirmClickListener : FamilyDialogUtils.ConfirmListener
    {
        override fun onConfirmClick() {

        }

    }
}
