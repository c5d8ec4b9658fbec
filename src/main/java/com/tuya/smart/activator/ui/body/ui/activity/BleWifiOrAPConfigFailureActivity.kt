/*
 * Shows the screen for a failed Bluetooth Wi‑Fi or AP pairing and picks which failure fragment to
 * show. The companion's start packs the page type and error code into the intent. restoreState
 * reads them back into the two fields, and showContentFragment then places one of two fragments
 * into the container, handing each the error code. The fragment is placed through the addFragment
 * extension, which replaces whatever the container already holds.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.tuya.smart.activator.ui.body.ui.fragment.ConfigFailureWithNotFoundRouterFragment
import com.tuya.smart.activator.ui.body.ui.fragment.ConfigFailureWithOtherFragment
import com.tuya.smart.activator.ui.body.ui.fragment.HBaseFragment
import com.tuya.smart.android.mvp.presenter.BasePresenter
import unnamed.BaseCompanion
import unnamed.BleWifiOrAPErrorCode
import unnamed.R
import unnamed.SettingsHolder

class BleWifiOrAPConfigFailureActivity : BaseActivity<BasePresenter>() {
    private var pageType: BleWifiErrorPagerType? = null
    private var errorCode: BleWifiOrAPErrorCode? = null

    enum class BleWifiErrorPagerType {
        NOT_FOUND_ROUTER, OTHER
    }

    companion object Companion : BaseCompanion() {
        /**
         * Does nothing when context is null; the "page_type" and "error_code" keys must match the
         * ones restoreState reads.
         */
        fun start(context: Context?, pageType: BleWifiErrorPagerType, errorCode: BleWifiOrAPErrorCode) {
            context?.startActivity(
                createIntent(context)
                    .putExtra("page_type", pageType)
                    .putExtra("error_code", errorCode)
            )
        }

        override fun createIntent(context: Context) = Intent(context, BleWifiOrAPConfigFailureActivity::class.java)
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        bundle?.apply {
            pageType = getSerializable("page_type") as BleWifiErrorPagerType
            errorCode = getSerializable("error_code") as BleWifiOrAPErrorCode
        }
    }

    override fun getLayoutId(): Int = R.layout.activator_activity_bluetooth_failure

    override fun showContentFragment() {
        super.showContentFragment()
        // Any value other than NOT_FOUND_ROUTER, including a null pageType, falls through to the
        // generic failure fragment.
        if (pageType == BleWifiErrorPagerType.NOT_FOUND_ROUTER) {
            ConfigFailureWithNotFoundRouterFragment.newInstance(errorCode).addFragment()
        } else {
            ConfigFailureWithOtherFragment.newInstance(errorCode).addFragment()
        }
    }

    override fun getThemeResId(): Int = SettingsHolder.getThemeResId()

    /**
     * Uses replace rather than add, so calling it again swaps the container's fragment instead of
     * stacking a second one.
     */
    fun <T : BasePresenter> HBaseFragment<T>.addFragment() {
        val supportFragmentManager: FragmentManager = this@BleWifiOrAPConfigFailureActivity.supportFragmentManager
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, this).commit()
    }

    override fun isBackEnabled(): Boolean = true
}
