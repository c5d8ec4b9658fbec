/*
 * Shows the result screen for a failed IC card addition: a failure icon, the message passed under
 * the "error message" extra, and a retry button. Retry opens AddCardSampleActivity, while back and
 * the left menu open OneLockICCardManagerActivity; both pass on the incoming extras.
 */
package com.tuya.onelock.iccard.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity

import unnamed.R
import androidx.core.content.ContextCompat

class ICCardResultActivity : DeviceBaseActivity() {

    lateinit var mIvResultIcon: ImageView
    lateinit var mTvResultTitle: TextView
    lateinit var mTVResultContent: TextView
    lateinit var mBtnResult: TextView

    lateinit var mContext: Context

    var devId: String = ""

    companion object {}

    /**
     * super is not called, so back navigates to the card manager instead of the default behaviour.
     */
    override fun onBackPressed() {
        goToCardManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ic_card_reuslt)
        mContext = this

        // An absent extra becomes an empty string.
        devId = intent?.getStringExtra("devId") ?: ""

        mIvResultIcon = findViewById(R.id.iv_result_icon)
        mTvResultTitle = findViewById(R.id.tv_result_title)
        mTVResultContent = findViewById(R.id.tv_result_content)
        mBtnResult = findViewById(R.id.tv_btn_finish)

        initListener(devId)

        findViewById<TextView>(R.id.iv_menu_left_1).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            goToCardManager()
        }

        mIvResultIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.onelock_card_add_fail))
        mTvResultTitle.text = intent.getStringExtra("error message")
        // The failure shows only the title, so the content line is hidden.
        mTVResultContent.visibility = View.GONE
        mBtnResult.text = getString(R.string.ty_lock_net_retry)
        mBtnResult.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            retryAddCard()
        }

    }

    fun retryAddCard() {
        val intent = Intent(this@ICCardResultActivity, AddCardSampleActivity::class.java)
        // CLEAR_TOP removes activities above an existing instance of the target, so this result
        // screen does not stay on the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Forwards all extras, or an empty bundle if there are none, so the retry screen receives
        // devId again.
        intent.putExtras(this@ICCardResultActivity.intent.extras ?: Bundle())
        startActivity(intent)
    }

    fun goToCardManager() {
        val intent = Intent(mContext, OneLockICCardManagerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtras(this@ICCardResultActivity.intent.extras ?: Bundle())
        mContext.startActivity(intent)
    }
}
