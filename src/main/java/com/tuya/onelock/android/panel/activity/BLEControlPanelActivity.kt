/*
 * Runs the Bluetooth lock control panel screen. onCreate builds the toolbar icons, binds the views
 * and sizes the lock button, then reads the device id from the intent. It creates the presenter,
 * loads the lock and lays the screen out by the user's AuthType. The presenter reports back
 * through the IBLEControl callbacks (load, connect, unlock, disconnect, battery, key limit), and
 * each callback resets the lock button's image, text and spinner. The unlocking and unlocked flags
 * are shared by those callbacks and by the tap and long-press handlers, and they decide whether a
 * new connect or unlock request is sent.
 */
package com.tuya.onelock.android.panel.activity

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.android.panel.adapter.EntranceItemAdapter
import com.tuya.onelock.android.panel.api.IBLEControl
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.apartment.onelock.drawer.AbsOneLockDrawerService
import com.tuya.onelock.sdk.device.bean.DeviceInfoBean
import com.tuya.onelock.sdk.device.bean.KeyInfoChangedBean
import com.tuya.onelock.sdk.device.bean.KeyLimitBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.TYTextView
import java.util.Timer
import java.util.TimerTask
import unnamed.ActivityHolder
import unnamed.AppManager
import unnamed.AuthType
import unnamed.BleControlPresenter
import unnamed.DataCacheUtil
import unnamed.DeviceBatchCache
import unnamed.DeviceInfoHolder
import unnamed.DensityUtils
import unnamed.KeyType
import unnamed.OneLockManagers
import unnamed.PanelEntrance
import unnamed.PanelRouteBuilder
import unnamed.R
import unnamed.RouteManager
import unnamed.ServiceManager
import unnamed.SystemBarUtils
import unnamed.ToastUtils
import unnamed.ViewClickUtils

class BLEControlPanelActivity : DeviceBaseActivity(), View.OnClickListener, View.OnLongClickListener, IBLEControl,
        EntranceItemAdapter.OnItemClickListener {

    /**
     * Static entry points used by the toolbar click lambdas and by the back-press timer task to
     * reach this activity's members.
     */
    companion object {
        @JvmStatic fun handleMessageClick(activity: BLEControlPanelActivity) {
            activity.openMessageCenter()
        }

        @JvmStatic fun handleDrawerClick(activity: BLEControlPanelActivity) {
            activity.openDrawer()
        }

        @JvmStatic fun setExitPending(activity: BLEControlPanelActivity, pending: Boolean) {
            activity.exitPending = pending
        }
    }

    /**
     * Views bound in bindViews; they must not be touched before onCreate has called it.
     */
    lateinit var tipsTv: TYTextView
    lateinit var batteryTv: TYTextView
    lateinit var batteryIv: TYImageView
    lateinit var lockInfoTv: TYTextView
    lateinit var lockFrame: FrameLayout
    lateinit var lockBgIv: TYImageView
    lateinit var lockLoadingIv: TYImageView
    lateinit var lockIconIv: TYImageView
    lateinit var moreRl: RelativeLayout
    lateinit var entranceRv: RecyclerView
    lateinit var tipRl: RelativeLayout
    lateinit var adminIv: TYImageView

    var deviceInfo: DeviceInfoBean? = null
    /**
     * True from showUnlockingAnim until hideUnlockingAnim; while set, taps and long presses on the
     * lock are ignored.
     */
    var unlocking = false
    /**
     * Set by onUnlockSuccess and cleared by onLoadEnd; blocks a further long-press unlock in
     * between.
     */
    var unlocked = false
    /**
     * Armed by the first back press and cleared two seconds later from a Timer thread; a back
     * press while it is set exits the app.
     */
    var exitPending = false
    /**
     * Pixel height of the display, filled in by adjustLockFrameHeight; it stays 0 until then, and
     * setInfoTopMargin then does nothing.
     */
    var screenHeight = 0
    var authType: AuthType? = null

    var entranceAdapter: EntranceItemAdapter? = null
    lateinit var presenter: BleControlPresenter
    var devId: String? = null
    val logTag = "NativePanelActivity"

    override fun onClick(v: View) {
        ViewTrackerAgent.onClick(v)
        // Tapping the lock only starts a connection when no connect or unlock animation is
        // running.
        when (v.id) {
            R.id.fl_lock -> if (!unlocking) startUnlock()
            R.id.rl_more -> presenter.openPanelMore()
        }
    }

    /**
     * The order matters: initView adds the toolbar icons, bindViews needs the inflated layout, and
     * handleIntent creates the presenter used by every later callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_control_panel)
        initView()
        bindViews()
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * Returning true consumes the long press, so the same gesture does not also fire onClick on
     * the lock frame.
     */
    override fun onLongClick(v: View?): Boolean {
        if (!unlocking && !unlocked) requestLongPressUnlock()
        ViewTrackerAgent.onLongClick(v)
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        L.d(logTag, "onNewIntent")
    }

    override fun onResume() {
        super.onResume()
        // deviceInfo stays null when handleIntent found no usable device; the screen then reroutes
        // to the home panel with killOther set instead of using the lock views.
        if (deviceInfo == null) {
            L.e(logTag, "onResume gotoControlPanel::$devId")
            val extras = Bundle()
            extras.putString("devId", devId)
            val builder = PanelRouteBuilder(this, "home")
            builder.withExtras(extras)
            builder.putString("killOther", "true")
            RouteManager.open(builder)
        } else {
            refreshLockState()
            presenter.loadUnlockModes()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Besides binding views, it registers this activity as the lock frame's click and long-press
     * listener and as the more-row click listener, then sizes the lock frame, which sets
     * screenHeight.
     */
    fun bindViews() {
        tipsTv = findViewById(R.id.tv_tip)
        tipRl = findViewById(R.id.rl_tips)
        adminIv = findViewById(R.id.iv_admin)
        batteryTv = findViewById(R.id.tv_battery)
        batteryIv = findViewById(R.id.iv_battery)
        lockInfoTv = findViewById(R.id.tv_lock_info)
        lockFrame = findViewById(R.id.fl_lock)
        lockFrame.setOnLongClickListener(this)
        lockFrame.setOnClickListener(this)
        lockBgIv = findViewById(R.id.iv_lock)
        lockLoadingIv = findViewById(R.id.iv_loading)
        lockIconIv = findViewById(R.id.iv_lock_icon)
        moreRl = findViewById(R.id.rl_more)
        moreRl.setOnClickListener(this)
        entranceRv = findViewById(R.id.rv_entrance)
        adjustLockFrameHeight()
    }

    fun openMessageCenter() {
        presenter.openMessageCenter()
    }

    fun openDrawer() {
        // If the drawer service is not registered, getService yields null and the tap does
        // nothing.
        val drawerService = ServiceManager.getInstance()
                .getService<AbsOneLockDrawerService>(AbsOneLockDrawerService::class.java.name)
        drawerService?.showDrawer(this)
    }

    override fun onLoadStart() {
        showUnlockingAnim()
    }

    /**
     * Shows the spinner, fades it in over 250 ms, then starts the rotation; the rotation is
     * started last, so it is the animation left running on the view.
     */
    fun showUnlockingAnim() {
        lockLoadingIv.setVisibility(View.VISIBLE)
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.setDuration(250)
        lockLoadingIv.startAnimation(fadeIn)
        val rotate = AnimationUtils.loadAnimation(this, R.anim.panel_unlock)
        rotate.setInterpolator(LinearInterpolator())
        lockLoadingIv.startAnimation(rotate)
        unlocking = true
    }

    /**
     * The end of a load returns the button to the locked look and allows another long-press
     * unlock.
     */
    override fun onLoadEnd() {
        unlocked = false
        hideUnlockingAnim()
        showLockedState()
    }

    fun showLockedState() {
        lockBgIv.setBackgroundResource(R.drawable.panel_locked_bg)
        lockIconIv.setBackgroundResource(R.drawable.panel_locked)
        lockLoadingIv.setVisibility(View.GONE)
        lockInfoTv.setText(R.string.ty_lock_long_press_unlock)
    }

    /**
     * Shows the disconnected look; refreshLockState, handleIntent and onConnectionError also call
     * it.
     */
    override fun onDisconnected() {
        lockInfoTv.setText(R.string.ty_lock_bluetooth_disconnect)
        lockIconIv.setBackgroundResource(R.drawable.panel_bluetooth)
        lockBgIv.setBackgroundResource(R.drawable.panel_unconnect_bluetooth)
    }

    override fun onUnlockSuccess() {
        unlocked = true
        hideUnlockingAnim()
        lockInfoTv.setText(R.string.ty_lock_already_unlock)
        lockIconIv.setBackgroundResource(R.drawable.panel_unlock)
        lockBgIv.setBackgroundResource(R.drawable.panel_unlock_bg)
    }

    /**
     * Maps each PanelEntrance item id to the matching presenter screen; any id not listed only
     * shows a coming-soon toast.
     */
    override fun onItemClick(itemType: Int, position: Int) {
        when (itemType) {
            PanelEntrance.Item.sendKeyId() -> presenter.openSendKey()
            PanelEntrance.Item.authManagerId() -> presenter.openAuthManager()
            PanelEntrance.Item.keyManagerId() -> presenter.openKeyManager()
            PanelEntrance.Item.moreMenuId() -> presenter.openPanelMore()
            PanelEntrance.Item.getPasswordId() -> presenter.openGetPassword()
            PanelEntrance.Item.passwordManagerId() -> presenter.openPasswordManager()
            PanelEntrance.Item.fingerprintManagerId() -> presenter.openFingerprintManager()
            PanelEntrance.Item.cardManagerId() -> presenter.openCardManager()
            else -> ToastUtils.showToast(this, R.string.ty_lock_coming_soon)
        }
    }

    override fun onConnected(devId: String) {
        hideUnlockingAnim()
        showLockedState()
    }

    override fun showDeviceName(name: String) {
        setTitle(name)
    }

    override fun onConnectionError(devId: String) {
        hideUnlockingAnim()
        onDisconnected()
    }

    override fun initSystemBarColor() {
        val bgColor = ContextCompat.getColor(this, R.color.app_bg_color)
        // A background with luminance at or below 0.5 counts as dark; whether it is light is
        // passed as the last argument to SystemBarUtils.
        val isDark = ColorUtils.calculateLuminance(bgColor) <= 0.5
        SystemBarUtils.setStatusBarColor(this, bgColor, true, !isDark)
    }

    override fun initView() {
        super.initView()
        val contentView = findViewById<View>(R.id.main_content)
        contentView?.setBackgroundColor(
                ContextCompat.getColor(this, R.color.app_bg_color))

        // Both toolbar icons route their clicks through the companion helpers and report the click
        // to ViewTrackerAgent first.
        val drawerBtn =
                addActionIcon(R.drawable.control_slidebar, null)
        drawerBtn.setImageResource(R.drawable.control_slidebar)
        ViewClickUtils.setOnClickListener(drawerBtn, View.OnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            handleDrawerClick(this@BLEControlPanelActivity)
        })

        val messageBtn =
                addActionIcon(R.drawable.control_message, null)
        ViewClickUtils.setOnClickListener(messageBtn, View.OnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            handleMessageClick(this@BLEControlPanelActivity)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from screens the presenter opened are handed back to it.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    /**
     * Called from onResume to redraw the lock button from the presenter's current connection
     * state.
     */
    fun refreshLockState() {
        if (presenter.isBleConnected) showLockedState() else onDisconnected()
    }

    fun setupAuthLayout() {
        val name = deviceInfo?.getDeviceBean()?.name
        setTitle(name)
        val battery = presenter.battery
        // A negative reading from the presenter is shown as 100%.
        if (battery < 0) {
            showBattery(100)
        } else {
            showBattery(battery)
        }

        // ADMIN and OWNER both get the entrance grid and hide the more row, differing only in the
        // isOwner flag; OTHERS gets the more row instead; any other or null type leaves the layout
        // unchanged.
        when (deviceInfo?.authType) {
            AuthType.ADMIN -> {
                populateEntrances(false)
                entranceRv.setVisibility(View.VISIBLE)
                moreRl.setVisibility(View.GONE)
                setInfoTopMargin(98f, 53f)
            }
            AuthType.OWNER -> {
                entranceRv.setVisibility(View.VISIBLE)
                moreRl.setVisibility(View.GONE)
                populateEntrances(true)
                setInfoTopMargin(98f, 53f)
            }
            AuthType.OTHERS -> {
                entranceRv.setVisibility(View.GONE)
                moreRl.setVisibility(View.VISIBLE)
                setInfoTopMargin(110f, 123f)
            }
            else -> {}
        }
    }

    /**
     * Fills a three-column grid with the entrances for this role, reusing the existing adapter
     * when there is one, so the listener is attached only once.
     */
    fun populateEntrances(isOwner: Boolean) {
        val items = PanelEntrance.Item.getEntrances(isOwner)
        // Only owners get the authorization manager entrance
        if (!isOwner) {
            // Stops after the first match so the loop does not go on over the list it has just
            // changed.
            for (item in items) {
                if (item.id == PanelEntrance.Item.authManagerId()) {
                    items.remove(item)
                    break
                }
            }
        }

        entranceRv.setLayoutManager(GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false))
        if (entranceAdapter != null) {
            entranceAdapter!!.items.clear()
            entranceAdapter!!.items.addAll(items)
            entranceAdapter!!.notifyDataSetChanged()
        } else {
            entranceAdapter = EntranceItemAdapter(items)
            entranceAdapter!!.listener = this
            entranceRv.setAdapter(entranceAdapter)
        }
    }

    /**
     * When not connected, it shows the connecting text, asks the presenter to connect, and starts
     * the spinner, which sets unlocking until a callback hides it.
     */
    fun startUnlock() {
        if (presenter.isBleConnected) return
        lockInfoTv.setText(R.string.am_ble_lock_connecting)
        presenter.connectBle()
        showUnlockingAnim()
    }

    fun hideUnlockingAnim() {
        // clearAnimation stops the rotation before the 250 ms fade-out; setting unlocking to false
        // lets the lock accept taps and long presses again.
        lockLoadingIv.clearAnimation()
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.setDuration(250)
        lockLoadingIv.startAnimation(fadeOut)
        lockLoadingIv.setVisibility(View.GONE)
        unlocking = false
    }

    /**
     * The key check and unlock are left to the presenter, whose result arrives through
     * onUnlockSuccess or onLoadEnd.
     */
    fun requestLongPressUnlock() {
        presenter.checkKeyAndUnlock()
    }

    fun exitApp() {
        AppManager.getInstance().exit()
        ActivityHolder.clear()
    }

    // A second back press within two seconds exits the app
    fun handleBackPress() {
        // First press: arm exitPending, show the exit hint, and schedule a reset after 2000 ms on
        // a Timer thread; a second press before then calls exitApp.
        if (!exitPending) {
            exitPending = true
            ToastUtils.showToast(this, getString(R.string.action_tips_exit_hint) + " " + getString(R.string.app_name))
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    setExitPending(this@BLEControlPanelActivity, false)
                }
            }, 2000)
        } else {
            exitApp()
        }
    }

    fun adjustLockFrameHeight() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        L.e(logTag, "dm:" + dm.density + "  " + dm.densityDpi + "  " + dm.scaledDensity +
                "  width:" + dm.widthPixels + " height:" + dm.heightPixels)
        screenHeight = dm.heightPixels
        // Sizes the lock frame as a square from the display height: a 1920 px screen gives 1920 /
        // 5 = 384 px, while a 2340 px screen gives 2340 / 4 = 585 px.
        if (screenHeight <= 1920) {
            lockFrame.getLayoutParams().height = screenHeight / 5
        } else {
            lockFrame.getLayoutParams().height = screenHeight / 4
        }
        lockFrame.getLayoutParams().width = lockFrame.getLayoutParams().height
    }

    fun handleIntent(intent: Intent?) {
        val id = intent?.getExtras()?.getString("devId")
        L.i(logTag, "mDevId=$id")
        DataCacheUtil.cacheDevId(id)
        // The presenter is created before the device check, so onResume, onDestroy and
        // onActivityResult have one even when the method returns early.
        presenter = BleControlPresenter(this, id, this)

        val info = OneLockManagers.getLockDataManager().getDev(id)
        // With a missing id or unknown device, deviceInfo stays null and onResume later sends the
        // user back to the home panel.
        if (id.isNullOrEmpty() || info == null) {
            L.e(logTag, "mDeviceInfoBean = null")
            return
        }

        devId = id
        deviceInfo = info
        authType = info.authType
        DeviceInfoHolder.setDeviceInfo(info)
        initListener(id)
        presenter.loadLockSync()

        // When already connected the button shows the locked look; otherwise it shows the
        // disconnected look and starts a connection.
        if (presenter.isBleConnected) {
            L.i(logTag, "device is online")
            showLockedState()
        } else {
            onDisconnected()
            presenter.connectBle()
        }

        setupAuthLayout()

        // Cached batch data is used when present; otherwise the key limit and lock user are
        // fetched through the presenter. Owners never see the expiry tip.
        val batch = DeviceBatchCache.getInstance().getBatch(id)
        if (info.authType == AuthType.OTHERS || info.authType == AuthType.ADMIN) {
            if (batch == null) {
                presenter.loadKeyLimit()
            } else {
                val limit = batch.lockTimeLimitVO
                presenter.showKeyLimit(limit)
            }
        } else {
            tipRl.setVisibility(View.GONE)
        }

        if (batch == null) {
            presenter.refreshLockUser(id)
        } else {
            presenter.setLockUserInfoValue(batch.lockUserSettingVO)
        }
    }

    /**
     * Bands: above 70 is high, 31 to 70 is middle, and 30 or below, including negatives, is low;
     * for example 70 shows middle and 71 shows high.
     */
    override fun showBattery(battery: Int) {
        batteryTv.setText("$battery%")
        when {
            battery > 70 -> batteryIv.setBackgroundResource(R.drawable.control_battery_high)
            battery in 31..70 -> batteryIv.setBackgroundResource(R.drawable.control_battery_middle)
            else -> batteryIv.setBackgroundResource(R.drawable.control_battery_low)
        }
    }

    override fun showKeyLimit(limit: KeyLimitBean) {
        // Cycle and forever keys never show the expiry tip; one-time keys always show the
        // less-than-one-day tip without the admin icon.
        if (limit.keyType == KeyType.CYCLE.type || limit.keyType == KeyType.FOREVER.type) {
            tipRl.setVisibility(View.GONE)
            return
        }
        if (limit.keyType == KeyType.ONETIME.type) {
            tipRl.setVisibility(View.VISIBLE)
            adminIv.setVisibility(View.GONE)
            tipsTv.setText(R.string.ty_lock_key_less_than_one_day)
            setInfoTopMargin(110f, 123f)
            return
        }

        // For other keys the unit decides: 30 or more days hides the tip, while 12 days shows the
        // will-expire text with 12; an hour, minute or second unit shows the less-than-one-day
        // text. OTHERS users get key wording with no admin icon, and the other roles get manager
        // wording with the icon. timeNum must be non-null for a day unit.
        when (limit.timeUnit) {
            "day" -> {
                if (limit.timeNum!! >= 30) {
                    tipRl.setVisibility(View.GONE)
                } else {
                    tipRl.setVisibility(View.VISIBLE)
                    if (authType == AuthType.OTHERS) {
                        val hint = String.format(
                                getString(R.string.ty_lock_key_will_expired,
                                        limit.timeNum,
                                        getString(R.string.ty_lock_day)))
                        tipsTv.setText(hint)
                        adminIv.setVisibility(View.GONE)
                        setInfoTopMargin(110f, 0f)
                    } else {
                        val hint = String.format(
                                getString(R.string.ty_lock_manager_will_expired,
                                        limit.timeNum,
                                        getString(R.string.ty_lock_day)))
                        tipsTv.setText(hint)
                        adminIv.setVisibility(View.VISIBLE)
                        setInfoTopMargin(110f, 30f)
                    }
                }
            }
            "hour", "min", "sec" -> {
                tipRl.setVisibility(View.VISIBLE)
                if (authType == AuthType.OTHERS) {
                    adminIv.setVisibility(View.GONE)
                    tipsTv.setText(R.string.ty_lock_key_less_than_one_day)
                    setInfoTopMargin(110f, 123f)
                } else {
                    adminIv.setVisibility(View.VISIBLE)
                    tipsTv.setText(R.string.ty_lock_manager_less_than_one_day)
                    setInfoTopMargin(110f, 30f)
                }
            }
            else -> tipRl.setVisibility(View.GONE)
        }
    }

    override fun onKeyChanged(data: KeyInfoChangedBean?) {
        super.onKeyChanged(data)
    }

    /**
     * The top margin is set to 2 dp only when the params support margins and the screen is at most
     * 1920 px high.
     */
    fun setInfoTopMargin(top: Float, bottom: Float) {
        val params = lockInfoTv.getLayoutParams()
        if (params is ViewGroup.MarginLayoutParams && screenHeight != 0 && screenHeight <= 1920) {
            params.topMargin = DensityUtils.dp2px(this, 2f)
        }
    }
}
