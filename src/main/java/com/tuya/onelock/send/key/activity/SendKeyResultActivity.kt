/*
 * Shows the outcome of a key send from intent extras: a success or failure icon and texts, plus a
 * validity-period string used for sharing. onCreate reads the extras, builds shareTime from the
 * key type, sets the views by the success flag, and then wires the finish and share buttons.
 * Finish opens the "ble_panel" route with the device id and closes this screen. Back, through the
 * system key or the toolbar icon, returns RESULT_OK with "add_key" set to true.
 */
package com.tuya.onelock.send.key.activity

import unnamed.R

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.smart.android.common.utils.L

import java.text.SimpleDateFormat
import java.util.Locale

import unnamed.RouteManager
import unnamed.ShareHelper
import unnamed.UnlockKeys

class SendKeyResultActivity : DeviceBaseActivity() {

  private var resultType = 0 // 钥匙的类型

  private var deviceId: String = ""

  private lateinit var ivResultIcon: ImageView
  private lateinit var tvResultTitle: TextView
  private lateinit var tvResultContent: TextView
  private lateinit var tvBtnFinish: TextView
  private lateinit var tvBtnShare: TextView
  private var shareTime: String = ""
  private var recipient: String = ""

  private lateinit var context: Context

  /**
   * The result is set before super.onBackPressed() finishes the activity, so the caller receives
   * it.
   */
  override fun onBackPressed() {
    val intent = Intent()
    val bundle = Bundle()
    bundle.putBoolean("add_key", true)
    setResult(RESULT_OK, intent.putExtras(bundle))
    super.onBackPressed()
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.send_key_activity_send_reuslt)
    context = this
    deviceId = intent?.getStringExtra(UnlockKeys.devIdKey) ?: ""
    ivResultIcon = findViewById(R.id.iv_result_icon)
    tvResultTitle = findViewById(R.id.tv_result_title)
    tvResultContent = findViewById(R.id.tv_result_content)
    tvBtnFinish = findViewById(R.id.tv_btn_finish)
    tvBtnShare = findViewById(R.id.tv_btn_share)

    initListener(deviceId)
    findViewById<ImageView>(R.id.iv_menu_left_1).setOnClickListener {
      ViewTrackerAgent.onClick(it)
      onBackPressed()
    }

    // A missing result extra reads as false, so the failure layout is shown. Missing time extras
    // read as 0.
    val isSuccess = intent.getBooleanExtra(UnlockKeys.sendKeyResultKey, false)
    val errorMsg = intent.getStringExtra(UnlockKeys.errorMsgKey)
    val effecTimeTemp = intent.getLongExtra(UnlockKeys.effectTimeKey, 0)
    val inEffectiveTimeTemp = intent.getLongExtra(UnlockKeys.ineffectTimeKey, 0)
    resultType = intent.getIntExtra(UnlockKeys.keyTypeKey, 0)

    val onceEffecTime = intent.getLongExtra(UnlockKeys.onceCurrentTimeKey, 0)
    recipient = intent?.getStringExtra(UnlockKeys.receiveAccountKey) ?: ""
    L.d("send_key", "======effecTime:$effecTimeTemp    ===inEffectiveTime:$inEffectiveTimeTemp")
    // This builds the validity text for the share message. permanentKeyType means permanent,
    // oneTimeKeyType one-time and limitKeyType a limited period. Any other type gives empty text.
    shareTime = when (resultType) {
      UnlockKeys.permanentKeyType -> {
        context.getString(R.string.ty_lock_forever)
      }
      UnlockKeys.oneTimeKeyType -> {
        // A one-time key's window is one hour after its start: 3600000 ms = 60 × 60 × 1000. For
        // example, a start at 10:00 gives "… 10:00-… 11:00".
        formatTime(onceEffecTime) + "-" + formatTime(onceEffecTime + 3600000)
      }
      UnlockKeys.limitKeyType -> {
        // A limited key shows its start and end times joined by "-".
        formatTime(effecTimeTemp) + "-" + formatTime(inEffectiveTimeTemp)
      }
      else -> {
        ""
      }
    }
    L.d("send_key", "======shareTime:$shareTime")
    if (isSuccess) {
      ivResultIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.send_key_success))
      tvResultTitle.text = getString(R.string.ty_lock_send_success)
      tvResultContent.text = getString(R.string.ty_lock_send_success_status_hint)
      tvBtnFinish.text = getString(R.string.finish)
      tvBtnShare.visibility = View.VISIBLE
    } else {
      ivResultIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.send_key_fail))
      tvResultTitle.text = getString(R.string.ty_lock_send_fail)
      // If no error message extra was sent, errorMsg is null and the content text is cleared.
      tvResultContent.text = errorMsg
      tvBtnFinish.text = getString(R.string.finish)
      // Sharing is offered only after a successful send.
      tvBtnShare.visibility = View.GONE
    }
    tvBtnFinish.setOnClickListener {
      ViewTrackerAgent.onClick(it)
      val bundle = Bundle()
      bundle.putString(UnlockKeys.devIdKey, deviceId)
      RouteManager.open(RouteManager.build(this, "ble_panel", bundle))
      finish()
    }
    tvBtnShare.setOnClickListener {
      ViewTrackerAgent.onClick(it)
      // One-time keys use their own message template. Both templates get the recipient, shareTime
      // and a fixed link string, in that order.
      val shareContent = if (resultType == UnlockKeys.oneTimeKeyType) {
        String.format(
            context.getString(R.string.ty_lock_share_message_once),
            recipient,
            shareTime,
            "https://smartapp.example/handylockwww "
        )
      } else {
        String.format(
            context.getString(R.string.ty_lock_share_message),
            recipient,
            shareTime,
            "https://smartapp.example/handylockwww "
        )
      }
      // The cast holds because context is assigned this in onCreate.
      ShareHelper.share(context as SendKeyResultActivity, shareContent)
    }
  }

  /**
   * Formats epoch milliseconds to minute precision in the default locale and the device time zone.
   * A missing time extra (0) therefore shows the epoch start in local time.
   */
  private fun formatTime(time: Long): String {
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    return simpleDateFormat.format(time)
  }

  companion object {
  }
}
