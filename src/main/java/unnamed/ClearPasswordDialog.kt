/*
 * Shows a full-width dialog anchored to the bottom of the screen that displays the password text
 * from a PasswordAcquireBean. Its share button dismisses the dialog and hands shareText to
 * ShareHelper, and its other button only dismisses it. Both buttons report the click to
 * ViewTrackerAgent before acting.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

class ClearPasswordDialog(val activity: Activity) {

    /**
     * Click handler that records the click with ViewTrackerAgent and then dismisses the dialog it
     * was built with.
     */
    class DismissClickListener : View.OnClickListener {

        private val dialog: Dialog

        constructor(dialog: Dialog) {
            this.dialog = dialog
        }

        override fun onClick(v: View) {
            ViewTrackerAgent.onClick(v)
            dialog.dismiss()
        }
    }

    fun showClearPasswordDialog(acquireBean: PasswordAcquireBean, shareText: String?, listener: BooleanConfirmAndCancelListener?) {
        val dialog = Dialog(activity, R.style.FamilyDialog)
        dialog.setContentView(R.layout.onelock_password_manager_dialog_clear_password)
        // Window settings apply only when the dialog has a window: padding is removed, gravity
        // goes to the bottom with the dialogBottomAnimation style, and the width matches the
        // parent while the height wraps the content.
        if (dialog.window != null) {
            if (dialog.window!!.decorView != null) {
                dialog.window!!.decorView.setPadding(0, 0, 0, 0)
            }
            val lp = dialog.window!!.attributes
            if (lp != null) {
                lp.horizontalMargin = 0f
            }
            dialog.window!!.attributes?.gravity = Gravity.BOTTOM
            dialog.window!!.attributes?.windowAnimations = R.style.dialogBottomAnimation
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The views are looked up after show(), and each lookup searches the content layout set
        // above.
        dialog.show()
        dialog.findViewById<View>(R.id.iv_share).setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            dialog.dismiss()
            ShareHelper.share(activity, shareText)

        }
        dialog.findViewById<View>(R.id.tv_button).setOnClickListener(DismissClickListener(dialog))
        // The cast assumes tv_pwd is a TextView; any other view type throws ClassCastException.
        val tvPwd: TextView= dialog.findViewById<View>(R.id.tv_pwd) as TextView
        tvPwd.text = acquireBean.pwd
    }
}
