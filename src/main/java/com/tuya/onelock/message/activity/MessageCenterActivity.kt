/*
 * Message center screen with two swipeable tabs, alarm messages and door opening records, under a
 * toolbar with an up button and a message title. onCreate sets the layout before setupViewPager
 * runs, since setupViewPager looks its views up in that layout.
 */
package com.tuya.onelock.message.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.message.fragment.OpeningRecordFragment
import com.tuya.onelock.message.fragment.WarningFragment
import com.tuya.smart.uispecs.component.ScrollViewPager
import com.tuya.smart.uispecs.component.tab.PagerTab
import unnamed.R
import unnamed.FragmentTabAdapter

class MessageCenterActivity : DeviceBaseActivity() {
    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.ty_lock_message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_center_activity_message_center)
        initToolbar()
        setupViewPager()
    }

    fun setupViewPager() {

        val mPagerTab = findViewById<PagerTab>(R.id.pt_message)
        val viewpager: ViewPager = findViewById<ScrollViewPager>(R.id.viewpager_scroll)
        val fragmentTabAdapter = FragmentTabAdapter(supportFragmentManager)
        // Titles and fragments are listed in the same order, alarm first and opening records
        // second; keep both lists aligned when adding a tab.
        val titles = listOf(
            getString(R.string.ty_lock_alarm_message),
            getString(R.string.ty_lock_door_open_record)
        )
        val list = listOf<Fragment>(
            WarningFragment(), OpeningRecordFragment()
        )

        fragmentTabAdapter.setTabs(titles, list)
        viewpager.adapter = fragmentTabAdapter
        mPagerTab.setViewPager(viewpager)

    }
}
