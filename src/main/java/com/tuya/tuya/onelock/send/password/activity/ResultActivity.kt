/*
 * Shows the outcome of getting a lock password from the launching intent's extras, and lets the
 * user share it. onCreate reads devId, binds the views and builds a validity label for the
 * password type. It then decrypts the password with the device's local key and fills either the
 * success or the failure layout. passwordType and shareTime are fields because the share click
 * listener reads them after onCreate returns. Back returns RESULT_OK with add_key=true, while
 * Finish opens the panel route for the same devId and closes.
 */
package com.tuya.tuya.onelock.send.password.activity

import unnamed.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.smart.android.common.utils.L
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.core.content.ContextCompat
import unnamed.AesUtils
import unnamed.OneLockManagers
import unnamed.PasswordType
import unnamed.RouteManager
import unnamed.ShareHelper

class ResultActivity : DeviceBaseActivity() {

    /**
     * Defaults to "" when the extra is missing, and is still passed on to initListener, the device
     * lookup and the panel route.
     */
    private var devId: String = ""

    private lateinit var ivResultIcon: ImageView
    private lateinit var tvResultTitle: TextView
    private lateinit var tvResultContent: TextView
    private lateinit var passwordName: TextView
    private lateinit var passwordText: TextView
    private lateinit var passwordLayout: RelativeLayout
    private lateinit var btnResult: TextView
    private lateinit var btnShare: TextView

    private lateinit var resultContext: Context
    private var passwordType: Int = 0
    /**
     * Set by the type branch in onCreate. It stays "" for an unrecognised type, which then shares
     * with an empty time label.
     */
    private var shareTime: String = ""

    /**
     * The result is set before super so the caller receives it. The left menu icon also ends here.
     */
    override fun onBackPressed() {
        val intent = Intent()
        val mBundle = Bundle()
        mBundle.putBoolean("add_key", true)
        intent.putExtras(mBundle)
        this@ResultActivity.setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reuslt)
        resultContext = this@ResultActivity
        devId = intent?.getStringExtra("devId") ?: ""
        // Must run before the result layout is filled, because reading a lateinit view field
        // earlier throws.
        findViews()
        initListener(devId)

        findViewById<ImageView>(R.id.iv_menu_left_1).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            onBackPressed()
        }

        val isSuccess = intent.getBooleanExtra("send_key_result", false)
        // A missing time extra defaults to 0, which formatTime renders as the epoch start in the
        // local time zone.
        val effectTime = intent.getLongExtra("effect_time", 0)
        val ineffectTime = intent.getLongExtra("ineffect_time", 0)
        passwordType = intent.getIntExtra("password_type", 0)
        val onceCurrentTime = intent.getLongExtra("once_current_time", 0)
        val passwordNameText = intent.getStringExtra("password_name")
        val encryptedPassword = intent.getStringExtra("password")


        val mDevBean = OneLockManagers.getLockDataManager().getDev(devId)

        L.d("send_key", "======effecTime:$effectTime" + "    ===inEffectiveTime:" + ineffectTime)

        // PERMANENT and LIMIT show the same tip, ONCE shows the limit tip, and any other type gets
        // an empty tip.
        val shareMessage = if(passwordType == PasswordType.PERMANENT.type) {
            shareTime = resultContext.getString(R.string.ty_lock_forever)
            getString(R.string.ty_lock_password_use_tip)
        } else if(passwordType == PasswordType.ONCE.type) {
            // The once window is six hours from onceCurrentTime. onceValidMillis = 3,600,000 ms × 6 =
            // 21,600,000 ms, so 10:xx gives "…10:00-…16:00".
            val onceValidHours = 6
            // The Int product of 21,600,000 stays well inside Int range and widens to Long when it
            // is added to onceCurrentTime.
            val onceValidMillis = 60 * 60 * 1000 * onceValidHours
            shareTime = formatTime(onceCurrentTime) + "-" + formatTime(onceCurrentTime + onceValidMillis)
            getString(R.string.ty_lock_limit_password_use_tip)
        } else if(passwordType == PasswordType.LIMIT.type) {
            // Both ends come straight from the extras and are cut to the hour by formatTime, so
            // 09:45 to 18:30 shows "…09:00-…18:00".
            shareTime = formatTime(effectTime) + "-" + formatTime(ineffectTime)
            getString(R.string.ty_lock_password_use_tip)
        } else {
            ""
        }

        L.d("send_key", "======shareTime:$shareTime")

        // password stays "" when the device or its deviceBean isn't found. The password is then shown
        // and shared as empty.
        var password = ""
        if (mDevBean != null && mDevBean.deviceBean != null) {
            password = AesUtils.decrypt(encryptedPassword, mDevBean.deviceBean.localKey)
        }

        // On failure the share button is hidden, so the share listener below can only fire on the
        // success path.
        if (isSuccess) {
            ivResultIcon.setImageDrawable(ContextCompat.getDrawable(resultContext, R.drawable.send_success))
            tvResultTitle.text = getString(R.string.ty_lock_get_success)
            tvResultContent.text = shareMessage
            btnResult.text = getString(R.string.finish)
            btnShare.visibility = View.VISIBLE
            passwordName.text = passwordNameText
            passwordText.text = password
        } else{
            ivResultIcon.setImageDrawable(ContextCompat.getDrawable(resultContext, R.drawable.send_fail))
            tvResultTitle.text = getString(R.string.ty_lock_get_failed)
            tvResultContent.visibility = View.GONE
            passwordLayout.visibility = View.GONE
            btnResult.text = getString(R.string.finish)
            btnShare.visibility = View.GONE
        }
        btnResult.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            val bundle = Bundle()
            bundle.putString("devId", devId)
            // Unlike back, Finish sets no result. It opens the ble_panel route with devId and then
            // closes this screen.
            RouteManager.open(RouteManager.build(this, "ble_panel", bundle))
            finish()
        }
        btnShare.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The once text takes only the password and 6, the same hour count as the once window. The
            // other types use the shared format with a time label.
            val share: String = when {
                // PERMANENT passes the forever label where the other types pass shareTime, and
                // both uses of the shared format pass 24 as the last argument.
                passwordType == PasswordType.PERMANENT.type ->
                    String.format(resultContext.getString(R.string.ty_lock_pw_share_message), password, getString(R.string.ty_lock_forever), 24)
                passwordType == PasswordType.ONCE.type ->
                    String.format(resultContext.getString(R.string.ty_lock_pw_share_message_once), password, 6)
                else ->
                    String.format(resultContext.getString(R.string.ty_lock_pw_share_message), password, shareTime, 24)
            }
            // The cast holds because resultContext is set to this activity in onCreate.
            ShareHelper.share(resultContext as ResultActivity, share)
        }

    }

    /**
     * Each id must exist in the layout. A missing view gives null, and the non-null cast then
     * throws.
     */
    private fun findViews() {
        ivResultIcon = findViewById<View>(R.id.iv_result_icon) as ImageView
        tvResultTitle = findViewById<View>(R.id.tv_result_title) as TextView
        tvResultContent = findViewById<View>(R.id.tv_result_content) as TextView
        passwordName = findViewById<View>(R.id.tv_password_name) as TextView
        passwordText = findViewById<View>(R.id.tv_password) as TextView
        passwordLayout = findViewById<View>(R.id.rl_password) as RelativeLayout
        btnResult = findViewById<View>(R.id.tv_btn_finish) as TextView
        btnShare = findViewById<View>(R.id.tv_btn_share) as TextView
    }

    /**
     * The pattern prints the minutes as a literal 00, so every time is cut down to its hour. The
     * Long is read as epoch milliseconds, and a new formatter is made with the default locale on
     * each call.
     */
    private fun formatTime(time: Long): String{
        val mFormat = SimpleDateFormat("yyyy-MM-dd HH:00", Locale.getDefault())
        return mFormat.format(time)
    }

}
