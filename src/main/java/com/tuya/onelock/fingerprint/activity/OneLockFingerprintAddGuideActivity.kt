/*
 * Guide screen shown before a fingerprint is added. Its button opens the adding screen directly
 * when the presenter reports the lock online over Bluetooth, and otherwise asks the presenter to
 * start adding. The presenter is created with this activity as its view and reports back through
 * setBleConnected. It also receives this screen's activity results and its destruction.
 */
package com.tuya.onelock.fingerprint.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.fingerprint.view.IOneLockBLEView
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.R
import unnamed.OneLockBlePresenter

class OneLockFingerprintAddGuideActivity : DeviceBaseActivity(), IOneLockBLEView {
    private var devId: String? = null
    private lateinit var mPresenter: OneLockBlePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onelock_fingerprint_activity_add_guide)

        initToolbar()
        bindClickListeners()

        devId = intent.extras?.getString("devId")
        // The presenter is created after devId is read so that it gets the device id. Because the
        // field is lateinit, onDestroy and onActivityResult depend on onCreate having reached this
        // line.
        mPresenter = OneLockBlePresenter(this, this, devId)
    }

    companion object {}

    override fun setBleConnected(isConnected: Boolean) {
        if (isConnected) {
            // The extras received here, including the device id, are passed unchanged to the
            // adding screen. An empty bundle is used when there are none.
            val extras = intent.extras ?: Bundle()
            startActivity(
                Intent(this, OneLockFingerprintAddingActivity::class.java)
                    .putExtras(extras)
            )
        } else {
            FamilyDialogUtils.showConfirmDialog(
                this, getString(R.string.ty_lock_can_not_add),
                getString(R.string.ty_lock_device_offline_please_check_ble),
                getString(R.string.ty_confirm), null, true,
                ConfirmDialogListener()
            )
        }
    }

    /**
     * Both buttons only return true and take no other action.
     */
    class ConfirmDialogListener : BooleanConfirmAndCancelListener {
        override fun onConfirm(obj: Any?): Boolean {
            return true
        }

        override fun onCancel(obj: Any?): Boolean {
            return true
        }
    }

    override fun onDestroy() {
        mPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun initToolbar() {
        super.initToolbar()
        setupToolbarStyle()
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.iv_menu_left_1).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            finish()
        }
        findViewById<View>(R.id.tv_button).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // When the presenter reports the lock offline, startAdd is called instead of opening
            // the adding screen directly.
            if (!mPresenter.isBleOnline) {
                mPresenter.startAdd()
            } else {
                setBleConnected(true)
            }
        }
    }
}
