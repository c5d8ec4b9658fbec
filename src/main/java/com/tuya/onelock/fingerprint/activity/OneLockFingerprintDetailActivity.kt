/*
 * Shows one fingerprint unlock record passed in through the intent extras, and lets the user
 * rename it or, once the lock is reachable over Bluetooth LE, delete it. onCreate sets the layout
 * and builds the toolbar with a delete action; initData then reads the extras, creates the detail
 * and BLE presenters and fills the views. A delete runs through checkBleAndConfirmDelete, then
 * setBleConnected (also the IOneLockBLEView callback), then a confirm dialog that calls
 * startDeletion. Rename and delete outcomes collect in resultBundle, which finish returns with
 * RESULT_OK together with position and devId.
 */
package com.tuya.onelock.fingerprint.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.fingerprint.view.IOneLockBLEView
import com.tuya.onelock.fingerprint.view.IOneLockFingerprintDetailView
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.text.SimpleDateFormat
import java.util.Locale

import unnamed.R
import unnamed.AuthType
import unnamed.DialogHelper
import unnamed.FingerprintDetailPresenter
import unnamed.LoadingDialogUtils
import unnamed.OneLockBlePresenter
import unnamed.OneLockManagers
import unnamed.ToastUtils
import unnamed.UnlockModePhase
import unnamed.PnType

class OneLockFingerprintDetailActivity: DeviceBaseActivity(), IOneLockFingerprintDetailView, IOneLockBLEView {

    private lateinit var mPresenter: FingerprintDetailPresenter

    private lateinit var mBlePresenter: OneLockBlePresenter

    /**
     * Read from the "lockUserId" extra; stays 0 when the extra is absent.
     */
    private var lockUserId: Int = 0
    private var mDetailBean: UnlockModeRecord? = null
    private var mAuthType: AuthType? = null

    private val layoutPwdName by lazy { findViewById<View>(R.id.ll_name_wrap) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    private val ivNameArrow by lazy { findViewById<View>(R.id.iv_name_arrow) }
    private val tvType by lazy { findViewById<TextView>(R.id.tv_type) }
    private val tvPwdValidity by lazy { findViewById<TextView>(R.id.tv_validity_form_to) }
    private val tvSendName by lazy { findViewById<TextView>(R.id.tv_send_name) }
    private val tvSendTime by lazy { findViewById<TextView>(R.id.tv_send_time) }

    /**
     * Minute precision in the device locale; used for the validity range and the send time.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
        }

    private var mDevId: String = ""

    /**
     * Row index from the "pwd_bean_pos" extra, -1 when absent; finish hands it back unchanged.
     */
    private var position: Int = -1

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(getString(R.string.ty_lock_fingerprint_detail))
        addActionIcon(R.drawable.onelock_fingerprint_menu_delete, View.OnClickListener {
            ViewTrackerAgent.onClick(it)
            checkBleAndConfirmDelete()
        })
    }

    // Deleting needs the lock reachable over BLE; otherwise start connecting first
    private  fun checkBleAndConfirmDelete() {
        // When offline this only starts connecting and shows no dialog here; the confirm dialog
        // appears only when setBleConnected(true) is called.
        if (!mBlePresenter.isBleOnline) {
            mBlePresenter.startAdd()
        }else {
            setBleConnected(true)
        }
    }

    /**
     * true shows the delete confirmation, whose confirm button starts the deletion; false shows an
     * offline notice whose only button dismisses it.
     */
    override fun setBleConnected(success: Boolean) {
      if (success) {
          FamilyDialogUtils.showConfirmDialog(this,
          getString(R.string.ty_lock_ensure_del_fingerprint) ,null, getString(R.string.ty_confirm), getString(R.string.ty_cancel),true, object : BooleanConfirmAndCancelListener {
                  override fun onCancel(data: Any?): Boolean {
                      return true
                  }

                  override fun onConfirm(data: Any?): Boolean {
                      mPresenter.startDeletion()
                      return true
                  }
              })
        }else {
          FamilyDialogUtils.showConfirmDialog(this, getString(R.string.ty_lock_can_not_delete), getString(R.string.ty_lock_device_offline_please_check_ble), getString(R.string.ty_confirm), null, true, object : BooleanConfirmAndCancelListener {
                  override fun onCancel(data: Any?): Boolean {
                      return true
                  }

                  override fun onConfirm(data: Any?): Boolean {
                      return true
                  }
              })
      }
    }

    /**
     * Forwards every activity result so the BLE presenter also receives results for requests it
     * handles.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mBlePresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onelock_fingerprint_activity_detail)
        initToolbar()
        initData()
        // initListener receives mDevId only after initData has read it from the extras.
        initListener(mDevId)
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down the activity.
        mPresenter.onDestroy()
        super.onDestroy()
    }

    private fun initData() {
        intent?.extras?.apply {
            mDevId = getString("devId") ?: ""
            lockUserId = getInt("lockUserId")
            mDetailBean = getParcelable<UnlockModeRecord>("detail_bean")
            position = getInt("pwd_bean_pos", -1)

        }
        // Both presenters need mDevId, so they are built after the extras are read.
        mPresenter = FingerprintDetailPresenter(this, this, mDevId, lockUserId, mDetailBean)
        mBlePresenter = OneLockBlePresenter(this, this, mDevId)


        mAuthType = OneLockManagers.getLockDataManager().getDev(mDevId)?.authType

        tvName.text = mDetailBean?.opModeName
        when(mDetailBean?.unlockModeUseTypeEnum){
            PnType.PERMANENT -> {
                tvType.text = getString(R.string.ty_lock_forever)
                tvPwdValidity.visibility = View.GONE
            }
            PnType.LIMIT -> {
                // gmtStart is in seconds and the formatter takes milliseconds, so for example
                // 1600000000 becomes 1600000000000; a missing value falls back to 0, the epoch.
                val start: Long = (mDetailBean?.gmtStart?.times(1000) ?: 0)
                val end: Long = (mDetailBean?.gmtExpired?.times(1000) ?: 0)
                // Limited records show only the date range, so the type text is cleared.
                tvType.text = null
                tvPwdValidity.visibility = View.VISIBLE
                tvPwdValidity.text = "${dateFormat.format(start)} - ${dateFormat.format(end)}"

            }
            else -> {}
        }
        tvSendName.text = mDetailBean?.fromUserName
        tvSendTime.text = dateFormat.format(mDetailBean?.sendTime ?: 0)

        // Renaming is offered only when the phase is not INVALID and the auth type is not OTHERS;
        // a null record or auth type also passes this check.
        if (mDetailBean?.unlockModePhaseEnum != UnlockModePhase.INVALID && mAuthType != AuthType.OTHERS) {
            ivNameArrow.visibility = View.VISIBLE
            layoutPwdName.setOnClickListener {
                ViewTrackerAgent.onClick(it)
                showEditNameDialog()
            }
        }else {
            ivNameArrow.visibility = View.GONE
        }
    }

    /**
     * Built with the activity and filled by showName and onDeleteSuccess, so finish returns
     * whatever has been recorded by then.
     */
    private val resultBundle = Bundle()

    private fun showEditNameDialog() {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.ty_lock_edit_name), "", "", "", null, null, object : FamilyDialogUtils.SaveListener {
            override fun onSave(content: String?): Boolean {
                if (content != null) {
                    // A 21-character name is rejected with a toast and onSave returns false; null
                    // content skips the rename but still returns true.
                    if (content.length > 20) {
                        val format = getString(R.string.ty_lock_max_length_more)
                        val s = String.format(format, 20)
                        ToastUtils.showToast(this@OneLockFingerprintDetailActivity, s)
                        return false
                    }
                    // With no record there is no opModeId, so the rename request is skipped.
                    mDetailBean?.let {
                        val unlockModeId = it.opModeId
                        mPresenter.renameUnlockMode(mDevId, unlockModeId, content)
                    }
                }
                return true
            }

            override fun onCancel() {
            }

        })
    }

    override fun showName(nickName: String?) {
        tvName.text = nickName
        // Marks the record as edited so the caller can refresh its name from "detail_bean_name".
        resultBundle.putBoolean("edited", true)
        resultBundle.putString("detail_bean_name", nickName)
    }

    override fun onDeleteSuccess() {
        LoadingDialogUtils.showSuccess(this, getString(R.string.ty_lock_delete_success))
        // Keeps the success message on screen for 1500 ms before closing.
        Handler().postDelayed({
            LoadingDialogUtils.dismissLoading()
            // Set just before finish so the "deleted" flag is part of the returned result.
            resultBundle.putBoolean("deleted", true)
            finish()
        }, 1500)

    }

    override fun showDeleting() {
        DialogHelper.showLoadingSafely(this, getString(R.string.ty_lock_deleting))
    }

    override fun hideDeleting() {
        DialogHelper.hideLoading()
    }

    /**
     * Also runs on back navigation, so the result is always RESULT_OK, even when nothing was
     * changed.
     */
    override fun finish() {
        resultBundle.putInt("pwd_bean_pos", position)
        resultBundle.putString("devId", mDevId)

        setResult(Activity.RESULT_OK, Intent().putExtras(resultBundle))
        super.finish()
    }



}
