/*
 * Shows one lock password's details and lets the user reveal, share, rename, delete or fetch it.
 * loadIntentData fills devId, pwdBean and pwdBeanPos from the intent extras, and every click
 * handler and presenter call then reuses them. PasswordDetailPresenter does the remote work and
 * answers through the IPasswordDetailView callbacks, which update the views and record flags in
 * resultExtras. On every finish the position and device id are added, and the whole bundle goes
 * back with RESULT_OK.
 */
package com.tuya.onelock.password.manager.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.password.manager.view.IPasswordDetailView
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.text.SimpleDateFormat
import java.util.Locale

import unnamed.AuthType
import unnamed.ClearPasswordDialog
import unnamed.LockPasswordVerifier
import unnamed.OneLockManagers
import unnamed.AesUtils
import unnamed.PasswordDetailPresenter
import unnamed.PasswordType
import unnamed.R
import unnamed.ShareHelper
import unnamed.ToastUtils
import unnamed.ValidityState

class OneLockPasswordDetailActivity : DeviceBaseActivity(), IPasswordDetailView {

    private val tvPwdNameLazy by lazy {
        findViewById<TextView>(R.id.tv_pwd_name)
    }

    private val tvPwdLazy by lazy {
        findViewById<TextView>(R.id.tv_pwd)
    }

    private val layoutPwdNameLazy by lazy {
        findViewById<View>(R.id.ll_pwd_name_wrap)
    }

    private val tvLookPwdLazy by lazy {
        findViewById<View>(R.id.tv_look_pwd)
    }

    private val ivPwdNameArrowLazy by lazy {
        findViewById<View>(R.id.iv_pwd_name_arrow)
    }

    private val tvPwdTypeLazy by lazy {
        findViewById<TextView>(R.id.tv_pwd_type)
    }

    private val tvPwdValidityLazy by lazy {
        findViewById<TextView>(R.id.tv_validity_form_to)
    }

    private val tvPwdSendNameLazy by lazy {
        findViewById<TextView>(R.id.tv_send_name)
    }

    private val tvPwdSendTimeLazy by lazy {
        findViewById<TextView>(R.id.tv_send_time)
    }

    /**
     * Shared by the validity, send-time and share texts. Bean times are in seconds and are
     * multiplied by 1000 before formatting, so 60 becomes 60000 milliseconds.
     */
    private val dateFormatLazy by lazy {
        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    }

    private val timeFormatLazy by lazy {
        SimpleDateFormat("HH:mm", Locale.getDefault())
    }

    private val clearPwdManagerLazy by lazy {
        ClearPasswordDialog(this@OneLockPasswordDetailActivity)
    }

    /**
     * This takes mPresenter, which is declared below. Both are lazy, so the presenter is built the
     * first time this verifier is used.
     */
    private val validPwdManagerLazy by lazy {
        LockPasswordVerifier(this, mPresenter)
    }

    /**
     * These getters pass through to the lazy fields, so each view is looked up once, on first
     * access after setContentView.
     */
    private val tvPwdName: TextView get() = tvPwdNameLazy
    private val tvPwd: TextView get() = tvPwdLazy
    private val layoutPwdName: View get() = layoutPwdNameLazy
    private val tvLookPwd: View get() = tvLookPwdLazy
    private val ivPwdNameArrow: View get() = ivPwdNameArrowLazy
    private val tvPwdType: TextView get() = tvPwdTypeLazy
    private val tvPwdValidity: TextView get() = tvPwdValidityLazy
    private val tvPwdSendName: TextView get() = tvPwdSendNameLazy
    private val tvPwdSendTime: TextView get() = tvPwdSendTimeLazy
    private val dateFormat: SimpleDateFormat get() = dateFormatLazy
    private val timeFormat: SimpleDateFormat get() = timeFormatLazy
    private val pwdManager: ClearPasswordDialog get() = clearPwdManagerLazy
    private val userPwdManager: LockPasswordVerifier get() = validPwdManagerLazy

    private val mPresenter by lazy {
        PasswordDetailPresenter(this, this)
    }

    private var authType: AuthType? = null
    private var pwdBean: PasswordAcquireBean? = null
    /**
     * devId, pwdBean and pwdBeanPos keep these defaults when the intent has no extras, and -1 is
     * then sent back as the position.
     */
    private var devId: String = ""
    private var pwdBeanPos = -1
    /**
     * Collects the deleted, edited and pwd_name results across callbacks. finish adds the position
     * and device id and returns the bundle.
     */
    private val resultExtras = Bundle()

    /**
     * View callback that marks the password deleted before finishing, so the flag is already in
     * the bundle that finish sends back.
     */
    override fun finishView() {
        resultExtras.putBoolean("deleted", true)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Block screenshots while the password may be shown
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.onelock_password_manager_activity_password_detail)
        initToolbar()
        bindClickListeners()
        // This must run before initListener, so that initListener gets the device id from the
        // extras rather than the empty default.
        loadIntentData()
        initListener(devId)
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.tv_look_pwd).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            revealPasswordAfterVerify()
        }

        findViewById<View>(R.id.tv_share).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // Sharing stops without any message if the bean, device, local key or password type is
            // missing.
            val bean = pwdBean ?: return@setOnClickListener
            val dev = OneLockManagers.getLockDataManager().getDev(devId) ?: return@setOnClickListener
            val localKey = dev.deviceBean?.localKey ?: return@setOnClickListener
            // The stored password is decrypted with the device's local key before it goes into the
            // message.
            val encoded = AesUtils.decrypt(bean.getPwd(), localKey)

            val shareMsg = when (bean.getTypeEnum() ?: return@setOnClickListener) {
                // Each type picks its own message template, and the trailing numbers are passed as
                // format arguments as they stand. Any other type shares nothing.
                PasswordType.ONCE -> String.format(
                    getString(R.string.ty_lock_pw_share_message_once), encoded, 6
                )
                PasswordType.LIMIT -> {
                    // LIMIT messages show the full start and end date-times as one range.
                    val start = dateFormat.format(bean.getGmtStart() * 1000)
                    val expire = dateFormat.format(bean.getGmtExpired() * 1000)
                    String.format(
                        getString(R.string.ty_lock_pw_share_message), encoded, "$start - $expire", 24
                    )
                }
                PasswordType.PERMANENT -> String.format(
                    getString(R.string.ty_lock_pw_share_message), encoded,
                    getString(R.string.ty_lock_forever), 24
                )
                else -> return@setOnClickListener
            }
            ShareHelper.share(this, shareMsg)
        }
    }

    private fun loadIntentData() {
        intent?.extras?.let {
            devId = it.getString("devId") ?: ""
            pwdBean = it.getParcelable("pwd_bean")
            pwdBeanPos = it.getInt("pwd_bean_pos", -1)
        }

        authType = OneLockManagers.getLockDataManager().getDev(devId)?.authType
        // The password stays masked until the confirm callback set in revealPasswordAfterVerify
        // replaces it.
        tvPwd.text = "******"
        tvPwdName.text = pwdBean?.getPwdName()

        when (pwdBean?.getTypeEnum()) {
            PasswordType.ONCE -> {
                val start = pwdBean?.getGmtStart() ?: 0L
                val expire = pwdBean?.getGmtExpired() ?: 0L
                tvPwdType.text = null
                tvPwdValidity.visibility = View.VISIBLE
                // A one-time password shows the start with its date and the end as a time only,
                // followed by the use-once tip.
                tvPwdValidity.text = "${dateFormat.format(start * 1000)} - ${timeFormat.format(expire * 1000)}" +
                        "，${getString(R.string.ty_lock_password_use_once_invalid_tip)}"
            }
            PasswordType.LIMIT -> {
                val start = pwdBean?.getGmtStart() ?: 0L
                val expire = pwdBean?.getGmtExpired() ?: 0L
                tvPwdType.text = null
                tvPwdValidity.visibility = View.VISIBLE
                tvPwdValidity.text = "${dateFormat.format(start * 1000)} - ${dateFormat.format(expire * 1000)}"
            }
            PasswordType.PERMANENT -> {
                tvPwdType.text = getString(R.string.ty_lock_forever)
                tvPwdValidity.visibility = View.GONE
            }
            else -> {}
        }

        tvPwdSendName.text = pwdBean?.getFromUserName()
        tvPwdSendTime.text = dateFormat.format((pwdBean?.getSendTime() ?: 0L) * 1000)

        // INEFFECTIVE and NONACTIVE passwords get no toolbar action. Every other state gets the
        // icon, and onStatusActionClick decides by state what a click does.
        val isInactive = pwdBean?.getStatusEnum() == ValidityState.INEFFECTIVE ||
                pwdBean?.getStatusEnum() == ValidityState.NONACTIVE
        if (!isInactive) {
            addActionIcon(R.drawable.onelock_password_manager_menu_delete, View.OnClickListener {
                ViewTrackerAgent.onClick(it)
                onStatusActionClick()
            })
        }

        // Renaming is offered only to the owner and only when the password is not INVALID.
        // Otherwise the arrow is hidden and the row gets no listener.
        if (pwdBean?.getStatusEnum() != ValidityState.INVALID && authType == AuthType.OWNER) {
            ivPwdNameArrow.visibility = View.VISIBLE
            layoutPwdName.setOnClickListener {
                ViewTrackerAgent.onClick(it)
                showEditNameDialog()
            }
        } else {
            ivPwdNameArrow.visibility = View.GONE
        }
    }

    private fun onStatusActionClick() {
        // INVALID deletes the password and EFFECTIVE fetches it through the presenter, while other
        // states do nothing. A missing password id throws NullPointerException.
        when (pwdBean?.getStatusEnum()) {
            ValidityState.INVALID -> mPresenter.deletePassword(devId, pwdBean?.getPwdId() ?: throw NullPointerException())
            ValidityState.EFFECTIVE -> mPresenter.getPassword(devId, pwdBean?.getPwdId() ?: throw NullPointerException())
            else -> {}
        }
    }

    private fun showEditNameDialog() {
        FamilyDialogUtils.showInputDialog(
            this,
            getString(R.string.ty_lock_edit_name),
            "", "", "", "", "",
            object : FamilyDialogUtils.SaveListener {
                override fun onCancel() {}
                override fun onSave(input: String?): Boolean {
                    // A null input returns true without any update.
                    if (input == null) return true
                    // Names over 30 characters are refused with a toast and false, so 31
                    // characters fail and exactly 30 pass.
                    if (input.length > 30) {
                        ToastUtils.showToast(
                            this@OneLockPasswordDetailActivity,
                            getString(R.string.ty_lock_max_length_30)
                        )
                        return false
                    }
                    pwdBean?.getPwdId()?.let {
                        mPresenter.updatePassword(devId, it, input)
                    }
                    return true
                }
            }
        )
    }

    private fun revealPasswordAfterVerify() {
        // This only registers the confirm callback. On confirm, the mask is replaced by the
        // password decrypted with the current device's local key, and the reveal button is hidden.
        userPwdManager.setConfirmListener(object : FamilyDialogUtils.ConfirmListener {
            override fun onConfirmClick() {
                tvLookPwd.visibility = View.GONE
                val dev = OneLockManagers.getLockDataManager().getDev(devId)
                tvPwd.text = AesUtils.decrypt(pwdBean?.getPwd(), dev?.deviceBean?.localKey)
            }
        })
    }

    override fun finish() {
        // Runs on every exit, including after finishView, so the caller gets the position and
        // device id together with any flags set earlier.
        resultExtras.putInt("pwd_bean_pos", pwdBeanPos)
        resultExtras.putString("devId", devId)
        setResult(Activity.RESULT_OK, Intent().putExtras(resultExtras))
        super.finish()
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.ty_lock_pw_detail)
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears the activity down.
        mPresenter.onDestroy()
        super.onDestroy()
    }

    override fun showPasswordName(pwdName: String?) {
        tvPwdName.text = pwdName
        // Records the rename and the new name for the result bundle.
        resultExtras.putBoolean("edited", true)
        resultExtras.putString("pwd_name", pwdName)
    }

    /**
     * Builds the share text from the bean's password as returned and shows it in the
     * clear-password dialog, where both buttons just return true. A null bean shows nothing.
     */
    override fun showPasswordDetail(bean: PasswordAcquireBean?) {
        bean?.let {
            val desc = String.format(
                getString(R.string.ty_lock_pw_clear_code_share_message),
                it.getPwd(), getString(R.string.ty_lock_forever), 24
            )
            pwdManager.showClearPasswordDialog(bean, desc, object : BooleanConfirmAndCancelListener {
                override fun onConfirm(any: Any?) = true
                override fun onCancel(any: Any?) = true
            })
        }
    }
}
