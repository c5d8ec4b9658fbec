/*
 * Hosts the Wi‑Fi selection fragment and keeps the location service and location permission in
 * step with it. setupWindow registers the event bus and a receiver for connectivity and
 * location-provider changes, and onDestroy removes both. restoreState fills the fields from the
 * launch bundle, and showContentFragment then builds the fragment from the class extra and checks
 * location and permission when no SSID is known. Permission outcomes are pushed to every attached
 * fragment that implements PermissionGrantListener. The dialogShown and permissionRequesting flags
 * stop dialogs and permission requests from stacking.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.WindowManager
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.activator.ui.body.eventbus.event.ActivityCloseEvent
import com.tuya.smart.activator.ui.body.ui.contract.PermissionGrantListener
import com.tuya.smart.activator.ui.body.ui.fragment.BaseWifiChooseFragment
import com.tuya.smart.activator.ui.body.ui.fragment.WifiChooseFragment
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.ActivityAnimationUtils
import unnamed.ActivatorConfigCache
import unnamed.ActivityLauncher
import unnamed.CloseEventBean
import unnamed.ConfigModeEnum
import unnamed.LocationUtils
import unnamed.PackageUtils
import unnamed.R
import unnamed.SettingsHolder
import unnamed.ToolbarUtils

class WifiChooseActivity : BaseActivity<BasePresenter>(), ActivityCloseEvent {
    /**
     * Set before requestPermissions and cleared in onRequestPermissionsResult or onActivityResult,
     * so a second check cannot start a second system request while one is pending.
     */
    private var permissionRequesting = false

    /**
     * Holds the inverse of the status last sent through updatePermissionFragments, where a status
     * of true means the permission is missing.
     */
    private var permissionGranted = false

    /**
     * Shared by both dialogs, so at most one of them is open; either button clears it.
     */
    private var dialogShown = false

    /**
     * Read from the "class" extra and created by reflection in showContentFragment.
     */
    private var fragmentClass: Class<*>? = null
    private var uuid: String? = null
    private var is5gSupported = false
    private var chooseType: ChooseType? = null
    private var configMode: ConfigModeEnum? = null
    private val PERMISSION_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION
    /**
     * The three request codes (4097–4099) are distinct so onActivityResult and
     * onRequestPermissionsResult can tell their sources apart.
     */
    private val REQUEST_CODE_PERMISSION = 4099
    private val REQUEST_CODE_LOCATION_SETTINGS = 4097
    private val LOCATION_PROVIDERS_CHANGED_ACTION = "android.location.PROVIDERS_CHANGED"
    private val CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    private val REQUEST_CODE_APPLICATION_SETTINGS = 4098

    abstract class DialogListener : FamilyDialogUtils.ConfirmAndCancelListener

    enum class ChooseType {
        LIST_DEV, LIST_SEARCH, AUTO_SCAN, BLUE_SCAN, FAILURE_FEEDBACK_NEW, FAILURE_FEEDBACK_OLD
    }

    enum class RestartType {
        RETRY, SWITCH, PASSWORD_ERROR, H5_RETRY, BT_RETRY
    }

    companion object {
        /**
         * Writes "restart_type" but no "type" or "uuid" extra, so restoreState leaves chooseType
         * and uuid null. RETRY sets the restart flag to true and BT_RETRY sets it to false. The
         * other restart types leave the flag as it was.
         */
        fun restartActivity(context: Context?, type: RestartType = RestartType.RETRY, configMode: ConfigModeEnum? = null) {
            context?.apply {
                val intent = Intent(this, WifiChooseActivity::class.java)
                intent.putExtra("restart_type", type)
                intent.putExtra("class", WifiChooseFragment::class.java)
                intent.putExtra("config_mode", configMode)
                startActivity(intent)
                if (type == RestartType.RETRY) {
                    ActivatorConfigCache.setRestartFlag(true)
                } else if (type == RestartType.BT_RETRY) {
                    ActivatorConfigCache.setRestartFlag(false)
                }
            }
        }

        /**
         * The context is cast to Activity for the animated start, and the restart flag is always
         * cleared.
         */
        fun startChooseWifi(
            context: Context?,
            type: ChooseType = ChooseType.LIST_DEV,
            uuid: String = "",
            is5gSupported: Boolean = false,
            enterAnim: Int = -1,
            exitAnim: Int = 0,
            configMode: ConfigModeEnum? = null,
        ) {
            context?.apply {
                val intent = Intent(this, WifiChooseActivity::class.java)
                intent.putExtra("class", WifiChooseFragment::class.java)
                intent.putExtra("type", type)
                intent.putExtra("uuid", uuid)
                intent.putExtra("is_support_5g", is5gSupported)
                intent.putExtra("config_mode", configMode)

                ActivityAnimationUtils.startActivity(context as Activity, intent, enterAnim, exitAnim, false)
                ActivatorConfigCache.setRestartFlag(false)
            }
        }
    }

    /**
     * When the permission is missing, at most one request is in flight; when it is already
     * granted, listeners are told straight away.
     */
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                PERMISSION_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (!permissionRequesting) {
                permissionRequesting = true
                ActivityCompat.requestPermissions(this, arrayOf(PERMISSION_LOCATION), REQUEST_CODE_PERMISSION)
            }
            permissionGranted = false
        } else {
            notifyPermissionGranted()
            permissionGranted = true
        }
    }

    /**
     * The location service is checked first, because the permission request only runs once
     * location is switched on.
     */
    private fun checkLocationAndPermission() {
        if (!LocationUtils.isOpenGPS(this)) {
            showLocationSetupDialog()
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Acts only while Wi‑Fi is connected, and sends the status first, then revoked, then granted
     * to the listeners.
     */
    private fun refreshWifiStatus() {
        if (Wifi.isWifiConnected()) {
            updatePermissionFragments(permissionGranted.not())
            notifyPermissionRevoked()
            notifyPermissionGranted()
        }
    }

    /**
     * If location was switched off, fragments get status true, meaning the permission is missing;
     * if it was switched on, the permission check runs again.
     */
    private fun handleLocationSettingChange() {
        if (!LocationUtils.isOpenGPS(this)) {
            updatePermissionFragments(true)
        } else {
            requestLocationPermission()
        }
    }

    private fun notifyPermissionGranted() {
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is PermissionGrantListener) {
                fragment.onPermissionGranted()
            }
        }
    }

    private fun notifyPermissionRevoked() {
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is PermissionGrantListener) {
                fragment.onPermissionRevoked()
            }
        }
    }

    private fun openAppSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", PackageUtils.getPackageName(this@WifiChooseActivity), null)
        }
        ActivityLauncher.startActivityForResult(this, intent, REQUEST_CODE_APPLICATION_SETTINGS)
    }

    private fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        ActivityLauncher.startActivityForResult(this, intent, REQUEST_CODE_LOCATION_SETTINGS)
    }

    private fun registerNetworkReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(CONNECTIVITY_CHANGE_ACTION)
            addAction(LOCATION_PROVIDERS_CHANGED_ACTION)
        }
        registerReceiver(wifiReceiver, intentFilter)
    }

    /**
     * Confirm opens the system location settings and cancel marks the permission as missing; both
     * clear dialogShown.
     */
    private fun showLocationSetupDialog() {
        if (!dialogShown) {
            dialogShown = true
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                ActivityLauncher.getString(R.string.ty_simple_confirm_title, this),
                ActivityLauncher.getString(R.string.ty_notify_location_setup, this),
                ActivityLauncher.getString(R.string.setup, this),
                ActivityLauncher.getString(R.string.ty_cancel, this),
                object : DialogListener() {
                    override fun onCancelClick() {
                        updatePermissionFragments(true)
                        dialogShown = false
                    }

                    override fun onConfirmClick() {
                        openLocationSettings()
                        dialogShown = false
                    }
                })
        }
    }

    /**
     * Shown only on API 23 and above, and only when no rationale is due, which after a denial
     * means the system will no longer show its own prompt. Confirm therefore sends the user to the
     * app's settings page.
     */
    private fun showReopenPermissionDialog() {
        if (!dialogShown && Build.VERSION.SDK_INT >= 23) {
            if (!shouldShowRequestPermissionRationale(PERMISSION_LOCATION)) {
                dialogShown = true
                FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    ActivityLauncher.getString(R.string.ty_simple_confirm_title, this),
                    ActivityLauncher.getString(R.string.wifi_to_reopen_permission_location, this),
                    ActivityLauncher.getString(R.string.setup, this),
                    ActivityLauncher.getString(R.string.ty_cancel, this),
                    object : DialogListener() {
                        override fun onCancelClick() {
                            updatePermissionFragments(true)
                            dialogShown = false
                        }

                        override fun onConfirmClick() {
                            openAppSettings()
                            dialogShown = false
                        }
                    })
            }
        }
    }

    private fun unregisterNetworkReceiver() {
        unregisterReceiver(wifiReceiver)
    }

    /**
     * The cancel text view acts like the back button.
     */
    override fun initViews() {
        val themeColor = SettingsHolder.getThemeColor()
        ToolbarUtils.setupToolbar(this, themeColor, true, SettingsHolder.getStatusColor(SettingsHolder.getThemeColor()))
        this.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            onBackPressed()
        }
    }

    /**
     * Routes connectivity broadcasts to refreshWifiStatus and location-provider broadcasts to
     * handleLocationSettingChange; other actions and null intents are ignored.
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                if (CONNECTIVITY_CHANGE_ACTION == action) {
                    refreshWifiStatus()
                } else if (LOCATION_PROVIDERS_CHANGED_ACTION == action) {
                    handleLocationSettingChange()
                }
            }
        }
    }

    private val wifiReceiver: MyReceiver = MyReceiver()

    /**
     * permissionGranted is updated only when at least one listener fragment is attached; with
     * none, it keeps its old value.
     */
    private fun updatePermissionFragments(status: Boolean) {
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is PermissionGrantListener) {
                fragment.onPermissionStatusChanged(status)
                permissionGranted = status.not()
            }
        }
    }

    /**
     * For the app-settings and permission codes the pending-request flag is reset, and a null data
     * intent returns before super is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_APPLICATION_SETTINGS || requestCode == REQUEST_CODE_PERMISSION) {
            permissionRequesting = false
            data ?: return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Undoes the two registrations made in setupWindow and clears the restart flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterNetworkReceiver()
        TuyaSdk.getEventBus().unregister(this@WifiChooseActivity)
        ActivatorConfigCache.setRestartFlag(false)
    }

    override fun onEvent(t: CloseEventBean?) {
        // Finishes only when the broadcast page list names this screen; a null event or null list
        // is ignored.
        if (t?.pages?.contains("activity_wifi_choose") == true) {
            finish()
        }
    }

    /**
     * Forwards the new intent to each attached BaseWifiChooseFragment.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is BaseWifiChooseFragment) {
                fragment.handleNewIntent(intent)
            }
        }
    }

    /**
     * An empty grantResults array counts as a denial. If a rationale is still due, fragments only
     * get a "missing" status; otherwise the reopen-settings dialog is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            permissionRequesting = false
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notifyPermissionGranted()
                permissionGranted = true
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSION_LOCATION)) {
                    updatePermissionFragments(true)
                } else {
                    showReopenPermissionDialog()
                }
            }
        }
    }

    /**
     * Tells each BaseWifiChooseFragment the activity came back to the foreground.
     */
    override fun onRestart() {
        super.onRestart()
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is BaseWifiChooseFragment) {
                fragment.onActivityRestart()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activator_wifi_activity_wifi

    /**
     * Needs fragmentClass to have been set by restoreState. The fragment's arguments come from the
     * restored fields. An empty current SSID triggers the location and permission check unless a
     * dialog is already open.
     */
    override fun showContentFragment() {
        super.showContentFragment()
        val fragment: Fragment = fragmentClass?.newInstance() as Fragment
        fragment.arguments = Bundle().apply {
            putString("uuid", uuid)
            putBoolean("is_support_5g", is5gSupported)
            putSerializable("type", chooseType)
            putSerializable("config_mode", configMode)
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
        if (TextUtils.equals(Wifi.getCurrentSsid(), "")) {
            if (!dialogShown) {
                checkLocationAndPermission()
            }
            dialogShown = false
        }
        // Reads the launch intent directly rather than the configMode field, and falls back to EZ
        // when the extra is absent or of another type.
        if (this.intent.getSerializableExtra("config_mode") is ConfigModeEnum) {
            ActivatorConfigCache.setConfigType(this.intent.getSerializableExtra("config_mode") as ConfigModeEnum)
        } else {
            ActivatorConfigCache.setConfigType(ConfigModeEnum.EZ)
        }
    }

    /**
     * Registers the event bus and the receiver; onDestroy undoes both.
     */
    override fun setupWindow() {
        super.setupWindow()
        TuyaSdk.getEventBus().register(this@WifiChooseActivity)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        registerNetworkReceiver()
    }

    /**
     * Safe casts turn missing or wrongly typed extras into null instead of throwing.
     */
    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        bundle?.apply {
            fragmentClass = getSerializable("class") as? Class<*>
            uuid = getString("uuid")
            is5gSupported = getBoolean("is_support_5g", false)
            chooseType = getSerializable("type") as? ChooseType
            configMode = getSerializable("config_mode") as? ConfigModeEnum
        }
    }
}
