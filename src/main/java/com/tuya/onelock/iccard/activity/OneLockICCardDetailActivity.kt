/*
 * Shows one IC card unlock record of a lock user and lets the user rename or delete it. onCreate
 * wires the click listeners, then initData reads the intent extras, builds the presenter and fills
 * the views. The presenter reports back through showCardInfo, onCardDeleted and finishActivity.
 * Those callbacks write flags into resultBundle, and every finish sends that bundle to the caller
 * as RESULT_OK.
 */
package com.tuya.onelock.iccard.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.iccard.view.ICardDetailView
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.text.SimpleDateFormat
import java.util.Locale

import unnamed.CardDetailPresenter
import unnamed.R
import unnamed.LoadingDialogUtils
import unnamed.OneLockManagers
import unnamed.ToastUtils
import unnamed.UnlockModePhase
import unnamed.PnType

class OneLockICCardDetailActivity : DeviceBaseActivity(), ICardDetailView {
  private val logTag = "OneLockICCardDetailActivity"
  private val layoutCardName by lazy {
    findViewById<View>(R.id.ll_pwd_name_wrap)
  }
  private val tvCardName by lazy {
    findViewById<TextView>(R.id.tv_pwd_name)
  }

  private val ivCardNameArrow by lazy {
    findViewById<View>(R.id.iv_pwd_name_arrow)
  }

  private val tvCardType by lazy {
    findViewById<TextView>(R.id.tv_pwd_type)
  }

  private val tvCardValidity by lazy {
    findViewById<TextView>(R.id.tv_validity_form_to)
  }

  private val tvCardSendName by lazy {
    findViewById<TextView>(R.id.tv_send_name)
  }

  private val tvCardSendTime by lazy {
    findViewById<TextView>(R.id.tv_send_time)
  }

  private val dateFormat by lazy {
    SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
  }

  private val timeFormat by lazy {
    SimpleDateFormat("HH:mm", Locale.getDefault())
  }
  private lateinit var mPresenter: CardDetailPresenter
  private var unlockModeRecord: UnlockModeRecord? = null
  /**
   * Stays null only when the intent has no extras, because getInt without a default returns 0 for
   * a missing key.
   */
  private var lockUserId: Int? = null
  private var devId: String = ""

  private val deleteIv by lazy {
    findViewById<View>(R.id.iv_menu_right_1)
  }

  // 返回数据
  private var selectPosition = -1
  /**
   * Collects results across presenter callbacks: "edited" and "ic card name" after a rename,
   * "deleted" after a delete. Position and devId are added at finish.
   */
  private val resultBundle = Bundle()
  private fun initData() {
    intent?.extras?.let { extras ->
      devId = extras.getString("devId") ?: ""
      unlockModeRecord = extras.getParcelable("ic card data")
      selectPosition =
        extras.getInt("select position", -1)
      lockUserId = extras.getInt("lockUserId")
    }
    val deviceInfoBean =
      OneLockManagers.getLockDataManager().getDev(devId)

    var authType = 0
    if(deviceInfoBean != null)
      authType = deviceInfoBean.authType.type

    // Only logs the problem; setup continues with an empty devId or a null lockUserId.
    if (TextUtils.isEmpty(devId) || lockUserId == null) {
      L.e(
        logTag,
        "devId or lockUserId is empty " +
                "devId:$devId  lockUserId:$lockUserId"
      )
    }
    // mPresenter is lateinit, so onActivityResult and onDestroy depend on initData having run in
    // onCreate.
    mPresenter = CardDetailPresenter(
      this,
      devId,
      unlockModeRecord?.opModeId,this
    )
    tvCardName.text = unlockModeRecord?.opModeName
    when (unlockModeRecord?.unlockModeUseTypeEnum) {
      PnType.PERMANENT -> {
        tvCardType.text =
          getString(R.string.ty_lock_forever)
        tvCardValidity.visibility = View.GONE
      }
      PnType.LIMIT -> {
        // gmtStart and gmtExpired are in seconds and are multiplied by 1000 for the formatter, so
        // 60 becomes 60000 ms. A missing value formats as 0.
        val gmtStart = unlockModeRecord?.gmtStart ?: 0
        val gmtEnd = unlockModeRecord?.gmtExpired ?: 0
        tvCardType.text = null
        tvCardValidity.visibility = View.VISIBLE
        tvCardValidity.text = "${dateFormat.format(gmtStart * 1000)} - " +
                dateFormat.format(gmtEnd * 1000)
      }
      else -> {
        // 非一次性永久有效期限类型
      }
    }
    tvCardSendName.text = unlockModeRecord?.fromUserName ?: "-"
    tvCardSendTime.text = dateFormat.format(unlockModeRecord?.sendTime ?: 0)
    // Renaming is offered unless the phase is INVALID. A null record or null phase also passes
    // this check, so the arrow shows.
    if ((unlockModeRecord?.unlockModePhaseEnum ?: null) != UnlockModePhase.INVALID) {
      ivCardNameArrow.visibility = View.VISIBLE
      layoutCardName.setOnClickListener {
        showEditNameDialog()
      }
    } else {
      ivCardNameArrow.visibility = View.GONE
    }
  }

  private fun initListeners() {
    findViewById<View>(R.id.iv_menu_left_1).setOnClickListener {
      finish()
    }
    deleteIv.setOnClickListener {
      deleteCard()
    }
  }

  private fun showEditNameDialog() {
    FamilyDialogUtils.showInputDialog(
      this,
      this.getString(R.string.ty_lock_edit_name),
      "",
      "",
      "", null, null,
      object : FamilyDialogUtils.SaveListener {
        override fun onCancel() {

        }

        override fun onSave(name: String?): Boolean {
          name?.let {
            // Allows up to 20 characters. A 21-character name shows a toast with the limit and
            // returns false without saving.
            if (it.length > 20) {
              ToastUtils.showToast(
                this@OneLockICCardDetailActivity,
                String.format(
                  this@OneLockICCardDetailActivity.getString(
                    R.string.ty_lock_max_length_more
                  ),
                  20
                )
              )
              return false
            }
            // Sends only the new name and keeps the stored start and expiry. The !! throws if
            // either is null. A null name skips saving but still returns true.
            unlockModeRecord?.let { cardRecord ->
              mPresenter.saveUnlockMode(
                cardRecord.opModeId, name,
                unlockModeRecord?.gmtStart!!,
                unlockModeRecord?.gmtExpired!!
              )
            }
          }
          return true
        }
      })
  }

  /**
   * Called on every finish, so the caller always gets the position and devId with whatever flags
   * resultBundle has gathered.
   */
  private fun resultBack() {
    resultBundle.putInt("select position", selectPosition)
    resultBundle.putString("devId", devId)
    setResult(Activity.RESULT_OK, Intent().putExtras(resultBundle))
  }

  /**
   * The back arrow and the presenter's finishActivity both pass through here, so no exit skips
   * resultBack.
   */
  override fun finish() {
    resultBack()
    super.finish()
  }


  override fun finishActivity() {
    finish()
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwards every result so the presenter can act on its request to enable Bluetooth.
    mPresenter.onEnableBluetoothResult(requestCode, resultCode, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    setContentView(R.layout.onelock_ic_card_detail)
    // initData must run before initListener(devId) so that devId already holds the extra.
    initListeners()
    initData()
    initListener(devId)
  }

  override fun onDestroy() {
    // Releases the presenter before the activity is torn down.
    mPresenter.onDestroy()
    super.onDestroy()
  }

  override fun showCannotDeleteOffline() {
    FamilyDialogUtils.showConfirmDialog(
      this,
      getString(R.string.ty_lock_can_not_delete),
      getString(R.string.ty_lock_device_offline_please_check_ble),
      object : FamilyDialogUtils.ConfirmListener {
        override fun onConfirmClick() {

        }
      })
  }


  /**
   * With Bluetooth connected, deletion waits for the confirm dialog. Otherwise the presenter is
   * asked to connect and delete without a dialog here. Both paths throw if lockUserId or unlockId
   * is null.
   */
  private fun deleteCard() {
    if (mPresenter.isBluetoothConnected()) {
      FamilyDialogUtils.showConfirmAndCancelDialog(
        this,
        "",
        getString(R.string.ty_lock_ensure_del_ic_card), null, null,
        object : FamilyDialogUtils.ConfirmAndCancelListener {
          override fun onConfirmClick() {
            mPresenter.deleteCard(
              lockUserId!!,
              unlockModeRecord?.unlockId!!
            )
          }

          override fun onCancelClick() {

          }
        }
      )
    } else {
      mPresenter.connectAndDeleteCard(
        lockUserId!!,
        unlockModeRecord?.unlockId!!
      )
    }
  }

  /**
   * Runs after a rename is saved; it updates the label and marks the result as edited.
   */
  override fun showCardInfo(name: String?) {
    tvCardName.text = name
    resultBundle.putBoolean("edited", true)
    resultBundle.putString("ic card name", name)
  }

  /**
   * Only records the deletion and shows success; closing the screen is left to the presenter
   * calling finishActivity.
   */
  override fun onCardDeleted() {
    resultBundle.putBoolean("deleted", true)
    LoadingDialogUtils.showSuccess(this, R.string.ty_lock_delete_success)
  }
}
