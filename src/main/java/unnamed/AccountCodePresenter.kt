/*
 * Requests an account verification code for a log-off view and reports the outcome through the
 * presenter's handler. sendVerifyCode pulls the country code, account and code type from the view
 * and passes them to requestVerifyCode. The SDK callback there posts a success message, or an
 * error message carrying the error code and text, to mHandler. The avatar getter reads the current
 * SDK user again on every call.
 */
package unnamed

import android.app.Activity
import android.os.Message
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.login.base.view.ILogoffUserView
import com.tuya.smart.sdk.api.IResultCallback

class AccountCodePresenter(activity: Activity, iLogoffUserView: ILogoffUserView) :
    BasePresenter() {
    /**
     * Message ids for the two callback outcomes; getSuccessWhat and getErrorWhat expose them so
     * other code can match handler messages.
     */
    private val successWhat = 0x78
    private val errorWhat = 0x79
    var view: ILogoffUserView?
    fun getHeadPic(): String? {
        return userHeadPic
    }

    fun getErrorWhat(): Int {
        return errorWhat
    }

    fun getSuccessWhat(): Int {
        return successWhat
    }

    val userHeadPic: String
        get() {
            val user = currentUser
            // Gives an empty string when no user is logged in.
            return if (user != null) user.headPic else ""
        }
    val currentUser: User?
        get() =
            TuyaHomeSdk.getUserInstance().user

    fun sendVerifyCode() {
        val countryCode = view?.getCountryCode()
        val account = view?.getAccount()
        val codeType = view?.getCodeType()
        // A null view or null code type throws here before any request is made, while a null
        // country code or account is passed on as is.
        requestVerifyCode(countryCode, account, codeType!!)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            successWhat -> {
            }
            errorWhat -> {
            }
            else -> {
            }
        }
        return super.handleMessage(msg)
    }

    fun requestVerifyCode(countryCode: String?, userAccount: String?, codeType: Int) {
        val userInstance = TuyaHomeSdk.getUserInstance()
        val codeCallback: IResultCallback = object : IResultCallback {
            override fun onError(code: String, error: String) {
                L.i(
                    "AccountInputPresenter",
                    "codeGetListene $code   $error"
                )
                val message = MessageFactory.obtain(
                    errorWhat,
                    code,
                    error
                )
                // The result is posted through the handler instead of being acted on inside the
                // SDK callback.
                mHandler.sendMessage(message)
            }

            override fun onSuccess() {
                val message = MessageFactory.obtain(successWhat)
                mHandler.sendMessage(message)
            }
        }
        // The second argument is always an empty string; the outcome arrives only through
        // codeCallback.
        userInstance.sendVerifyCodeWithUserName(
            userAccount,
            "",
            countryCode,
            codeType,
            codeCallback
        )
    }

    init {
        view = iLogoffUserView
    }
}
