/*
 * Hosts three fragments in a tabbed pager, one for each type of password that can be got. onCreate
 * copies devId from the extras into a bundle field that each fragment receives, so the bundle must
 * exist before setupViewPager runs. setupViewPager wires the back icon and sets the title. It then
 * pairs the tab titles with the fragments by list position and attaches the adapter to the pager
 * before linking the tab strip to it.
 */
package com.tuya.tuya.onelock.send.password.activity

import unnamed.R

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.smart.uispecs.component.ScrollViewPager
import com.tuya.smart.uispecs.component.tab.PagerTab
import com.tuya.tuya.onelock.send.password.fragment.LimitTimeFragment
import com.tuya.tuya.onelock.send.password.fragment.OneTimeFragment
import com.tuya.tuya.onelock.send.password.fragment.PermanentFragment
import unnamed.TabFragmentPagerAdapter

class SendPasswordActivity : DeviceBaseActivity() {

    /**
     * lateinit, assigned in onCreate. setupViewPager reads it, so calling that method before
     * onCreate throws.
     */
    private lateinit var bundle: Bundle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_send_password)
        // A missing extra or missing extras give "", which is still passed to every fragment.
        val devId = intent?.extras?.getString("devId") ?:""
        bundle = Bundle()
        bundle.putString("devId", devId)
        initListener(devId)

        setupViewPager()
    }

    fun setupViewPager() {
        findViewById<ImageView>(R.id.iv_menu_left_1).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            finish()
        }
        val tab = findViewById<PagerTab>(R.id.pt_send_key)
        val viewPager = findViewById<ScrollViewPager>(R.id.viewpager_scroll)
        val adapter = TabFragmentPagerAdapter(supportFragmentManager)

        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.ty_lock_pw_get)

        // Order must match the fragments list: index 0 is limit, 1 is forever and 2 is once.
        val titles = listOf(getString(R.string.ty_lock_limit), getString(R.string.ty_lock_forever), getString(R.string.ty_lock_once))
        val fragments = listOf(
            LimitTimeFragment.newInstance(bundle),
            PermanentFragment.newInstance(bundle),
            OneTimeFragment.newInstance(bundle))

        adapter.setTabs(titles, fragments)

        viewPager.adapter = adapter
        tab.setViewPager(viewPager)

    }

}
