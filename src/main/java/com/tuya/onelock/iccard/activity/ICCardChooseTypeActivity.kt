/*
 * Lets the user pick a permanent or a time-limited IC card in two tabs. onCreate copies only devId
 * and lockUserId from the intent into a new bundle. initViews then hands that bundle to both tab
 * fragments, so mBundle must be built before initViews runs.
 */
package com.tuya.onelock.iccard.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.iccard.fragment.LimitTimeFragment
import com.tuya.onelock.iccard.fragment.PermanentFragment
import com.tuya.smart.uispecs.component.ScrollViewPager
import com.tuya.smart.uispecs.component.tab.PagerTab

import unnamed.R
import unnamed.TabPagerAdapter

class ICCardChooseTypeActivity : DeviceBaseActivity() {

    private lateinit var mBundle: Bundle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_type_ic_card)
        val extras = intent?.extras
        // Missing values fall back to an empty device id and lock user 0.
        val devId = extras?.getString("devId") ?: ""
        mBundle = Bundle()
        mBundle.putString("devId", devId)
        mBundle.putInt("lockUserId", extras?.getInt("lockUserId") ?: 0)
        initListener(devId)
        initViews()
    }

    fun initViews() {
        // The left menu icon acts as back and simply closes the screen.
        findViewById<ImageView>(R.id.iv_menu_left_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewTrackerAgent.onClick(view)
                finish()
            }
        })

        val pagerTab = findViewById<PagerTab>(R.id.pt_send_key)
        val viewPager = findViewById<ScrollViewPager>(R.id.viewpager_scroll)
        val tabPagerAdapter = TabPagerAdapter(supportFragmentManager)
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.ty_lock_add_ic_card_nav_title)
        val tabList = listOf(getString(R.string.ty_lock_forever), getString(R.string.ty_lock_limit))
        // Titles and fragments are matched by position: the first tab is permanent and the second
        // is limited.
        tabPagerAdapter.setData(tabList, listOf(
            PermanentFragment.newInstance(mBundle) as Fragment,
            (LimitTimeFragment.newInstance(mBundle) as Fragment)
        ))
        viewPager.adapter = tabPagerAdapter
        pagerTab.setViewPager(viewPager)
    }
}
