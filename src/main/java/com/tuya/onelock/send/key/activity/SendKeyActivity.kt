/*
 * Reads a role and a device id from the launch extras, then fills a tabbed pager with key-sending
 * fragments picked by that role. Role 0 gets three tabs and role 1 gets two, and each fragment
 * receives the role number plus one shared Bundle that holds the device id. onCreate must set role
 * and bundle before initViews runs, because initViews reads both. For any other role value,
 * setTabs is never called, so the adapter is attached with no tabs set.
 */
package com.tuya.onelock.send.key.activity

import unnamed.R

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.send.key.fragment.SendKeyLimitTimeFragment
import com.tuya.onelock.send.key.fragment.SendKeyOneTimeFragment
import com.tuya.onelock.send.key.fragment.SendKeyPermanentFragment
import com.tuya.smart.uispecs.component.ScrollViewPager
import com.tuya.smart.uispecs.component.tab.PagerTab

import unnamed.TabFragmentPagerAdapter
import unnamed.UnlockKeys

/**
 * 发送钥匙
 */
class SendKeyActivity : DeviceBaseActivity() {
  private lateinit var bundle: Bundle
  private var role = 0 // 当前设备的角色, 0 超级用户 1 管理员
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.send_key_activity)
    val bundleTemp: Bundle? = intent?.extras
    // A missing intent, missing extras or missing "role" extra all fall back to 0, which selects
    // the three-tab layout.
    role = bundleTemp?.getInt("role", 0) ?: 0
    // With no device id extra this becomes an empty string, which is still passed to initListener
    // and the fragments.
    val deviceId = bundleTemp?.getString(UnlockKeys.devIdKey) ?: ""
    // This one Bundle instance, holding only the device id, is handed to every fragment created in
    // initViews.
    bundle = Bundle()
    bundle.putString(UnlockKeys.devIdKey, deviceId)
    initListener(deviceId)
    initViews()
  }

  private fun initViews() {
    findViewById<ImageView>(R.id.iv_menu_left_1).setOnClickListener {
      ViewTrackerAgent.onClick(it)
      finish()
    }
    val ptTab: PagerTab = findViewById(R.id.pt_send_key)
    val viewPager: ScrollViewPager = findViewById(R.id.viewpager_scroll)
    val adapter = TabFragmentPagerAdapter(supportFragmentManager)
    // Role 0 gets the limited-time, permanent and one-time tabs. The fragment list order must
    // match the title list order so each title sits over its page.
    if (role == 0) {
      val toolBar: TextView = findViewById(R.id.toolbar_title)
      toolBar.text = getString(R.string.ty_lock_send_key)
      adapter.setTabs(mutableListOf(
          getString(R.string.ty_lock_limit),
          getString(R.string.ty_lock_forever),
          getString(R.string.ty_lock_once)
      )
          ,
          mutableListOf<Fragment>(SendKeyLimitTimeFragment.newInstance(0, bundle),
              SendKeyPermanentFragment.newInstance(0, bundle),
              SendKeyOneTimeFragment.newInstance(0, bundle)
          )
      )
    } else if (role == 1) {
      // Role 1 uses a different toolbar title and leaves out the one-time tab.
      val toolBar: TextView = findViewById(R.id.toolbar_title)
      toolBar.text = getString(R.string.ty_lock_auth_manager_key)
      adapter.setTabs(
          mutableListOf(getString(R.string.ty_lock_limit),
              getString(R.string.ty_lock_forever)
          )
          ,
          mutableListOf<Fragment>(SendKeyLimitTimeFragment.newInstance(1, bundle),
              SendKeyPermanentFragment.newInstance(1, bundle)
          )
      )
    }
    // The adapter is attached only after its tabs are set, and the tab strip is bound last so it
    // can read the pager's pages.
    viewPager.adapter = adapter
    ptTab.setViewPager(viewPager)
  }
}
