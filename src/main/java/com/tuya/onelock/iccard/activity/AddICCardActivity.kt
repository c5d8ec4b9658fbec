/*
 * Runs the IC card enrolment screen. It tells the lock over BLE to start a card unlock-mode stage
 * for a lock user, spins a loading icon and starts the presenter's timer. The presenter reports
 * back through IAddCardView, which updates the countdown text and stops the spinner on timeout.
 * Back and the toolbar Cancel both ask for confirmation before leaving.
 */
package com.tuya.onelock.iccard.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.control.panel.api.AbsControlPanelService
import com.tuya.onelock.iccard.view.IAddCardView
import com.tuya.onelock.sdk.ble.api.IOneLockBleDevice
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.AddICCardPresenter
import unnamed.R
import unnamed.ServiceManager
import unnamed.TuyaOneLockBleDevice
import unnamed.UnlockMethod
import unnamed.PnType

class AddICCardActivity : DeviceBaseActivity(), IAddCardView {

    private val tag = "AddICCardActivity"
    private var devId: String? = null
    private lateinit var loadingIv: ImageView
    private var bleDevice: IOneLockBleDevice? = null
    private lateinit var mPresenter: AddICCardPresenter
    /**
     * Validity window read from the intent; when both values are zero, the card is permanent.
     */
    private var effectTime: Long = 0
    private var ineffectTime: Long = 0
    /**
     * Resolved on first use, so it must not be read before setContentView.
     */
    private val calTv: TextView by lazy {
        findViewById<TextView>(R.id.tv_cal)
    }

    fun clearLoadingAnimation() {
        loadingIv.clearAnimation()
    }

    override fun onAddTimedOut() {
        clearLoadingAnimation()
    }

    override fun showCountdown(seconds: Int) {
        // For example, 25 is shown as "25s".
        calTv.setText(seconds.toString() + "s")
    }

    override fun onBackPressed() {
        showQuitConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_ic_card)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is only created when the intent carries a device id and a lock user id
        if (::mPresenter.isInitialized) {
            mPresenter.onDestroy()
        }
        bleDevice?.onDestroy()
    }

    fun showQuitConfirm() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_lock_confirm_quit), null, null,
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                }

                override fun onConfirmClick() {
                    // Without a presenter, confirming the quit just closes this screen.
                    if (::mPresenter.isInitialized) {
                        mPresenter.startManagerActivity()
                    } else {
                        finish()
                    }
                }
            })
    }

    fun initData() {
        devId = intent.extras?.getString("devId")
        // getInt yields 0 for a missing key, so lockUserId is null only when the intent has no
        // extras at all.
        val lockUserId = intent.extras?.getInt("lockUserId")
        if (TextUtils.isEmpty(devId) || lockUserId == null) {
            L.e(tag, "devId is $devId  lockUserId is $lockUserId")
            // On this early return, no presenter, BLE stage, animation or timer is started.
            return
        }
        effectTime = intent.extras?.getLong("effect_time") ?: 0L
        ineffectTime = intent.extras?.getLong("ineffect_time") ?: 0L

        mPresenter = AddICCardPresenter(this, intent, this)
        val service = ServiceManager.getInstance().getService(AbsControlPanelService::class.java.name) as AbsControlPanelService?
        bleDevice = TuyaOneLockBleDevice(devId)
        // Example: effect 0 and ineffect 0 choose PnType.PERMANENT; a nonzero value in either one
        // picks PnType.LIMIT, and both times are passed along.
        bleDevice?.startUnlockModeStage(
            UnlockMethod.CARD, lockUserId, true,
            if (effectTime == 0L && ineffectTime == 0L) PnType.PERMANENT else PnType.LIMIT,
            effectTime, ineffectTime, null
        )
        // initView must already have run, because the animation needs loadingIv.
        startLoadingAnimation()
        mPresenter.startTimer()
    }

    override fun initView() {
        initToolbar()
        setDisplayHomeAsCancel(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewTrackerAgent.onClick(view)
                showQuitConfirm()
            }

        })
        // The left toolbar button is a text-only Cancel.
        setTitle(getString(R.string.ty_lock_add_ic_card_nav_title))
        loadingIv = findViewById<ImageView>(R.id.iv_loading)
    }

    fun startLoadingAnimation() {
        // Pivots at the icon's centre (0.5 of its own width and height) and makes one full turn
        // per 1000 ms, repeating until clearLoadingAnimation.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 1000
        rotate.repeatCount = Animation.INFINITE
        loadingIv.startAnimation(rotate)
    }

    companion object {
    }

}
