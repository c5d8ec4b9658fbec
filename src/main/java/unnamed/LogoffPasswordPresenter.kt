/*
 * Verifies an account password before logoff and reports the outcome to the view. submitPassword
 * passes the password to the login model along with resultCallback. The callback turns success or
 * error into handler messages 105 or 106, and handleMessage routes those to the view. The model
 * shares the presenter's mHandler and is released in onDestroy.
 */
package unnamed

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.login.base.view.ILogoffPasswordInputView
import com.tuya.smart.sdk.api.IResultCallback

class LogoffPasswordPresenter constructor(context: Context, private val view: ILogoffPasswordInputView) : BasePresenter() {
    private val logoffManager: LoginTokenModel = LoginTokenModel(context, mHandler)
    private val successWhat: Int = 105
    private val errorWhat: Int = 106

    fun getLogoffToken(): String? {
        return this.logoffManager.headPic
    }

    fun getCurrentUser(): User? {
        return logoffManager.user
    }

    fun submitPassword(password: String?) {
        logoffManager?.login(password, resultCallback)
    }

    public override fun handleMessage(msg: Message): Boolean {
        val i = msg.what
        if (i == successWhat) {
            view.onPasswordVerified()
        } else if (i == errorWhat) {
            // The cast assumes every 106 message carries a Result in obj; any other payload throws
            // ClassCastException.
            val result = msg.obj as Result
            view.onPasswordVerifyFailed(result.getErrorCode(), result.error)
        }
        return super.handleMessage(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        logoffManager.onDestroy()
    }

    /**
     * Only read when submitPassword runs, by which point construction has set it, even though it
     * is declared after logoffManager.
     */
    private val resultCallback: IResultCallback = object : IResultCallback {
        override fun onError(code: String, error: String) {
            val message = MessageFactory.obtain(errorWhat, code, error)
            mHandler.sendMessage(message)
        }

        override fun onSuccess() {
            mHandler.sendEmptyMessage(successWhat)
        }
    }

}
