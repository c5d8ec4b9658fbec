/*
 * Runs one fingerprint enrollment on a lock and shows its progress. onCreate reads the device id,
 * lock user id, type, name and validity times from the intent extras and builds the presenter. It
 * stops at once if the presenter reports Bluetooth offline; otherwise it asks the presenter to
 * start adding. The presenter then calls back through the view interface: progress updates the
 * counter and step icon, an enrolled id is registered as an unlock mode, success or finish opens
 * the manager screen, and an error swaps in the error layout.
 */
package com.tuya.onelock.fingerprint.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.fingerprint.view.IOneLockFingerprintAddingView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.R
import unnamed.DrawableTint
import unnamed.LoadingDialogUtils
import unnamed.OneLockFingerprintAddingPresenter
import unnamed.ToastUtils
import androidx.core.content.ContextCompat

class OneLockFingerprintAddingActivity : DeviceBaseActivity(), IOneLockFingerprintAddingView {

    /**
     * These views are looked up lazily on first use, so they must not be read before
     * setContentView runs in onCreate.
     */
    private val layoutFingerprint by lazy { findViewById<ViewGroup>(R.id.layout_fingerprint) }
    private val ivStep by lazy { findViewById<AppCompatImageView>(R.id.iv_step) }
    private val tvStep by lazy { findViewById<TextView>(R.id.tv_step) }
    private val tvTip by lazy { findViewById<TextView>(R.id.tv_tip) }
    private val layoutFingerprintError by lazy { findViewById<ViewStub>(R.id.layout_fingerprint_error) }

    companion object {
        /**
         * These are the eight progress icons; onAddProgress scales progress onto this array's
         * size, so adding or removing entries changes the scale with no other edits.
         */
        private val stepIconIds = arrayOf(
                R.drawable.onelock_fingerprint_step_1,
                R.drawable.onelock_fingerprint_step_2,
                R.drawable.onelock_fingerprint_step_3,
                R.drawable.onelock_fingerprint_step_4,
                R.drawable.onelock_fingerprint_step_5,
                R.drawable.onelock_fingerprint_step_6,
                R.drawable.onelock_fingerprint_step_7,
                R.drawable.onelock_fingerprint_step_8
        )
    }

    private lateinit var mPresenter: OneLockFingerprintAddingPresenter

    private var deviceId: String? = null
    private var lockUserId = 0
    /**
     * The type is sent both to addFingerprint and to createUnlockMode, so both use the same value.
     */
    private var type: Int = 1
    private var userName: String? = null
    private var effectiveTime: Long = 0
    private var ineffectiveTime: Long = 0

    override fun initToolbar() {
        super.initToolbar()

        // The up button only asks the presenter to cancel, and only after the user confirms; this
        // listener does not finish the activity.
        setDisplayHomeAsUpEnabled(object : View.OnClickListener {
            override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                FamilyDialogUtils.showConfirmAndCancelDialog(
                        this@OneLockFingerprintAddingActivity,
                        getString(R.string.ty_login_sure),
                        null,
                        getString(R.string.ty_confirm),
                        getString(R.string.ty_cancel), true,
                        object : BooleanConfirmAndCancelListener {
                            override fun onConfirm(any: Any?): Boolean {
                                mPresenter.cancelFingerprintAdding()
                                return true
                            }

                            override fun onCancel(any: Any?): Boolean {
                                return true
                            }
                        })
            }
        })
        setTitle(R.string.ty_lock_add_fingerprint_nav_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onelock_fingerprint_activity_adding)
        initToolbar()

        deviceId = intent.extras?.getString("devId")
        // The elvis fallback only applies when there are no extras at all; if extras exist without
        // the key, getInt returns 0, so type can become 0 rather than 1.
        lockUserId = intent.extras?.getInt("lockUserId") ?: 0
        type = intent.extras?.getInt("type") ?: 1

        userName = intent.extras?.getString("name")
        effectiveTime = intent.extras?.getLong("effective_time") ?: 0L
        ineffectiveTime = intent.extras?.getLong("ineffective_time") ?: 0L

        L.d("onelock_fingerprint_adding", "devId: $deviceId type: $type name: $userName effectiveTime: $effectiveTime ineffectiveTime: $ineffectiveTime")

        // The presenter needs deviceId and lockUserId, so it is built only after the extras are
        // read.
        mPresenter = OneLockFingerprintAddingPresenter(this, this, deviceId, lockUserId)

        // When this check fails, mPresenter is already assigned, so onDestroy can still call it
        // after finish.
        if (!mPresenter.isBleOnline) {
            ToastUtils.showToast(this, R.string.ty_lock_add_connect_fail)
            finish()
            return
        }

        mPresenter.addFingerprint(type, effectiveTime, ineffectiveTime)
    }

    override fun onDestroy() {
        mPresenter.onDestroy()
        super.onDestroy()
    }

    /**
     * The empty body ignores the back key, so the screen can only be left through the confirmed up
     * button, the retry button or the result screens.
     */
    override fun onBackPressed() {
    }

    override fun onAddProgress(progress: Int, total: Int, success: Boolean) {
        // A total of zero or less skips the counter and icon and updates only the tip, which also
        // keeps the division below from using a zero divisor.
        if (total > 0) {
            val progressString = SpannableString.valueOf(progress.toString())
            progressString.setSpan(StyleSpan(Typeface.BOLD), 0, progressString.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            progressString.setSpan(ForegroundColorSpan(
                    ContextCompat.getColor(this, if (success) R.color.ty_theme_color_m1 else R.color.ty_theme_color_m2)),
                    0, progressString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            progressString.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.ts_16)),
                    0, progressString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Only the progress number is bold, coloured and sized, so the text reads like "3/8"
            // with the 3 emphasised.
            tvStep.setText(SpannableStringBuilder().append(progressString).append("/").append(total.toString()))

            if (progress <= 0) {
                ivStep.setImageDrawable(null)
            } else {
                // The progress fraction is scaled to eight icons and shifted to a zero-based
                // index. For example, progress 3 of total 4 gives 3*8/4-1 = 5, the sixth icon;
                // progress 1 of total 10 gives 0-1 = -1, raised to 0; progress above total is
                // capped at 7.
                val index = Math.min(Math.max(0, progress * stepIconIds.size / total - 1), stepIconIds.size - 1)
                val iconId = stepIconIds.getOrNull(index)
                if (iconId != null) {
                    val drawable = ContextCompat.getDrawable(this, iconId)
                    if (drawable != null) {
                        val color = ContextCompat.getColor(this, if (success) R.color.ty_theme_color_m1 else R.color.ty_theme_color_m2)
                        ivStep.setImageDrawable(DrawableTint.tintDrawable(drawable, color))

                    }
                }
            }
        }

        // The tip is set on every call, even when total is zero or less.
        tvTip.setText(getString(if (success) R.string.ty_lock_add_fingerprint_process_desc else R.string.ty_lock_add_fingerprint_process_failure))
    }

    /**
     * With CLEAR_TOP, if the manager screen is already in the task, every activity above it, this
     * one included, is closed.
     */
    override fun onAddFinish() {
        startActivity(Intent(this, OneLockFingerprintManagerActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtras(Bundle().apply {
                    putString("devId", deviceId)
                    putInt("lockUserId", lockUserId)
                }))
    }

    /**
     * Shows the success message, then opens the manager screen 1500 ms later.
     */
    override fun onAddSuccess() {
        LoadingDialogUtils.showSuccess(this, getString(R.string.am_add_success))

        Handler().postDelayed({
            LoadingDialogUtils.dismissLoading()
            startActivity(Intent(this, OneLockFingerprintManagerActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtras(Bundle().apply {
                        putString("devId", deviceId)
                        putInt("lockUserId", lockUserId)
                    }))
        }, 1500)
    }

    override fun onAddError(message: String?) {
        layoutFingerprint.visibility = View.GONE
        // The listener must be set before the stub is made visible, because making it visible is
        // what inflates it and fires onInflate.
        layoutFingerprintError.setOnInflateListener(object : ViewStub.OnInflateListener {
            override fun onInflate(stub: ViewStub?, inflated: View) {
                inflated.run {
                    findViewById<TextView>(R.id.tv_error).setText(message)
                    findViewById<View>(R.id.tv_retry).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            ViewTrackerAgent.onClick(v)
                            // Retry only closes this screen; it does not restart enrollment here.
                            finish()
                        }
                    })
                }
            }
        })
        layoutFingerprintError.visibility = View.VISIBLE
    }

    /**
     * The presenter calls this with the id the lock assigned, and it is registered as an unlock
     * mode using the type, name and times from the intent.
     */
    override fun onFingerprintEnrolled(unlockId: Int) {
        // The unlock id is passed both as text and as a number.
        mPresenter.createUnlockMode(type, userName, unlockId.toString(), unlockId, effectiveTime, ineffectiveTime)
    }
}
