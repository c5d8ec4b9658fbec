/*
 * Shows two tabs for adding a fingerprint. Both tabs hold the same add fragment for the device and
 * lock user given in the intent, and the tab index is passed as the fragment's third argument: 0
 * under the ty_lock_forever title and 1 under ty_lock_limit.
 */
package com.tuya.onelock.fingerprint.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.fingerprint.fragment.OneLockFingerprintAddFragment
import com.tuya.smart.uispecs.component.tab.PagerTab
import unnamed.R
import unnamed.BaseTabPagerAdapter

class OneLockFingerprintAddActivity : DeviceBaseActivity() {

    private var devId: String? = null
    private var lockUserId = 0

    private val mPagerTab: PagerTab by lazy {
        findViewById<PagerTab>(R.id.pager_tab)
    }
    private val mViewPager: ViewPager by lazy {
        findViewById<ViewPager>(R.id.viewpager_scroll)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onelock_fingerprint_activity_add)
        // Both values come from the launching bundle. A missing bundle leaves devId null and
        // lockUserId 0.
        devId = intent.extras?.getString("devId")
        lockUserId = intent.extras?.getInt("lockUserId") ?: 0
        initToolbar()
        val pagerAdapter = object : BaseTabPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                // This count must match the positions handled in getPageTitle and getItem. A
                // larger count would show empty titles and blank Fragment pages.
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> getString(R.string.ty_lock_forever)
                    1 -> getString(R.string.ty_lock_limit)
                    else -> ""
                }
            }

            // The pager asks for fragments as it needs them, so devId and lockUserId are read from
            // the activity fields at that time rather than when the adapter is built.
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        OneLockFingerprintAddFragment.newInstance(devId, lockUserId, 0)
                    }
                    1 -> {
                        OneLockFingerprintAddFragment.newInstance(devId, lockUserId, 1)
                    }
                    else -> {
                        Fragment()
                    }
                }
            }
        }
        mViewPager.adapter = pagerAdapter
        mPagerTab.setViewPager(mViewPager)

    }

    override fun initToolbar() {
        super.initToolbar()
        setupToolbarStyle()
        setTitle(getString(R.string.ty_lock_add_fingerprint_nav_title))
    }
}
