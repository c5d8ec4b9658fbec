/*
 * Shows a paged list of one lock user's fingerprint unlock records and lets the user add, open or
 * bulk-delete them. onCreate reads devId and lockUserId from the intent, builds the two presenters
 * and asks FingerprintDeletePresenter for the first page. The presenter answers through
 * showRecords or onLoadFailed, where isLoadMore tells a pull refresh apart from an endless-scroll
 * page. Deleting every listed record goes from showMenu through a BLE check, a confirm dialog and
 * a password check to startDeletion, with progress reported back through onSyncProgress,
 * dismissDeleteProgress and showDeleteSuccess. The detail page reports deletions and renames
 * through onActivityResult, which patches the adapter in place instead of reloading.
 */
package com.tuya.onelock.fingerprint.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.fingerprint.adapter.OneLockFingerprintManagerAdapter
import com.tuya.onelock.fingerprint.view.IOneLockBLEView
import com.tuya.onelock.fingerprint.view.IOneLockFingerprintManagerView
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.onelock.user.api.AbsOneLockUserService
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale

import unnamed.R
import unnamed.AppContextHolder
import unnamed.DialogHelper
import unnamed.FingerprintDeletePresenter
import unnamed.EndlessScrollListener
import unnamed.LoadingDialogUtils
import unnamed.OneLockBlePresenter
import unnamed.RouteManager
import unnamed.DensityUtils

class OneLockFingerprintManagerActivity : DeviceBaseActivity(), IOneLockFingerprintManagerView,
    IOneLockBLEView {

    /**
     * These views resolve lazily on first access, so nothing may touch them before setContentView
     * runs in onCreate.
     */
    private val swipeToLoadLayout: SwipeToLoadLayout by lazy { findViewById<SwipeToLoadLayout>(R.id.swipe_layout_container) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.swipe_target) }
    private val viewStubEmpty: ViewStub by lazy { findViewById<ViewStub>(R.id.layout_empty) }
    private val viewStubError: ViewStub by lazy { findViewById<ViewStub>(R.id.layout_error) }
    private val mAdapter: OneLockFingerprintManagerAdapter by lazy { OneLockFingerprintManagerAdapter() }
    /**
     * Its onLoadMore asks for the next page with loadPage(true). The reply arrives in showRecords
     * or onLoadFailed with isLoadMore set, and both of those clear the loading flag again.
     */
    private val scrollListener: EndlessScrollListener =
        object : EndlessScrollListener(WeakReference(this@OneLockFingerprintManagerActivity)) {
            public override fun onLoadMore() {
                this@OneLockFingerprintManagerActivity.mPresenter.loadPage(true)
            }
        }
    /**
     * Read from the launching intent in onCreate, where lockUserId falls back to 0 if the extra is
     * missing. Both values are forwarded to the add and detail pages.
     */
    private var devId: String? = null
    private var lockUserId: Int = 0
    /**
     * Assigned only when the error stub inflates, so it stays null until the first failed refresh
     * on an empty list.
     */
    private var errorText: TextView? = null

    private lateinit var mPresenter: FingerprintDeletePresenter
    private lateinit var mBLEPresenter: OneLockBlePresenter

    fun initListeners() {
        // The add button is wired inside the inflate listener because the stub's views exist only
        // after it is made visible. It opens the add page without a request code.
        viewStubEmpty.setOnInflateListener { _, inflated ->
            inflated.findViewById<View>(R.id.tv_add)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ViewTrackerAgent.onClick(v)
                        val activity = this@OneLockFingerprintManagerActivity
                        val bundle = Bundle().apply {
                            putString("devId", devId)
                            putInt("lockUserId", lockUserId)
                        }
                        RouteManager.open(RouteManager.build(activity, "onelock_fingerprint_add", bundle))
                    }
                })
        }
        // This runs once, when the stub first becomes visible. It keeps the error text view for
        // onLoadFailed and wires the reload button.
        viewStubError.setOnInflateListener { _, inflated ->
            errorText = inflated.findViewById(R.id.tv_error)
            inflated.findViewById<View>(R.id.tv_reload)
                .setOnClickListener { view ->
                    ViewTrackerAgent.onClick(view)
                    // The reload is not a pull gesture, so the spinner is started by hand.
                    // showRecords or onLoadFailed stops it.
                    swipeToLoadLayout.setRefreshing(true)
                    mPresenter.loadPage()
                }
        }
        // A pull refresh calls loadPage() without the true flag that the scroll listener passes.
        swipeToLoadLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                mPresenter.loadPage()
            }
        })
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.setAdapter(mAdapter)
        // Opening a record sends the record and its list position with request code 101. The
        // detail page hands the position back, so onActivityResult can patch that one row.
        mAdapter.setItemClickListener(object : OneLockFingerprintManagerAdapter.OnRecyclerItemClickListener {
            override fun onItemClick(acquireBean: UnlockModeRecord, position: Int) {
                val activity = this@OneLockFingerprintManagerActivity
                val bundle = Bundle().apply {
                    putString("devId", devId)
                    putInt("lockUserId", lockUserId)
                    putParcelable("detail_bean", acquireBean)
                    putInt("pwd_bean_pos", position)
                }
                RouteManager.open(
                    RouteManager.build(
                        activity,
                        "onelock_fingerprint_detail",
                        bundle,
                        101
                    )
                )
            }
        })
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(getString(R.string.ty_lock_fingerprint_manager))
        // The more icon opens the popup built in showMenu, anchored to the tapped icon.
        addActionIcon(
            R.drawable.onelock_fingerprint_menu_more,
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    ViewTrackerAgent.onClick(v)
                    this@OneLockFingerprintManagerActivity.showMenu(v)
                }
            })
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The BLE presenter sees every result first, whatever its request code.
        mBLEPresenter.onActivityResult(requestCode, resultCode, data)
        // Result of the fingerprint detail page
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A missing position extra gives -1. A deleted flag wins over edited: the row is
            // removed, the empty view is shown if nothing is left, and any rename is ignored.
            val position: Int =
                data?.extras?.getInt("pwd_bean_pos", -1) ?: -1
            if (data?.extras?.getBoolean("deleted") ?: false) {
                mAdapter.removeItem(position)
                viewStubEmpty.visibility = if (mAdapter.records.isNullOrEmpty()) View.VISIBLE else View.GONE
                return
            }
            if (data?.extras?.getBoolean("edited") ?: false) {
                val editedName: String? =
                    data?.extras?.getString("detail_bean_name")
                // Only the name of the row at position changes. For example, renaming row 3 leaves
                // the other rows and their order untouched.
                mAdapter.updateOpModeName(position, editedName)
            }
        }
    }

    /**
     * Order matters here. The layout must exist before the toolbar and listeners touch views, and
     * devId and lockUserId must be read before the presenters that take them are built and the
     * first page is requested.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onelock_fingerprint_activity_manager)
        initToolbar()
        initListeners()
        devId = getIntent().extras?.getString("devId")
        lockUserId = getIntent().extras?.getInt("lockUserId", 0) ?: 0
        mBLEPresenter = OneLockBlePresenter(this, this, devId)
        mPresenter = FingerprintDeletePresenter(this, this, devId, lockUserId)
        mPresenter.loadPage()
    }

    public override fun onDestroy() {
        // Both presenters are released before the activity's own teardown runs.
        mPresenter.onDestroy()
        mBLEPresenter.onDestroy()
        super.onDestroy()
    }

    /**
     * A load-more page is appended, and an empty page switches endless scrolling off until a
     * refresh enables it again. A refresh replaces the list, stops the spinner, enables scrolling
     * only if the first page had records, and hides the error view.
     */
    public override fun showRecords(acquireBeans: ArrayList<UnlockModeRecord>, isLoadMore: Boolean) {
        if (isLoadMore) {
            mAdapter.addData(acquireBeans)
            scrollListener.setLoading(false)
            if (acquireBeans.isEmpty()) {
                scrollListener.setEnabled(false)
            }
            return
        }
        mAdapter.setData(acquireBeans)
        swipeToLoadLayout.setRefreshing(false)
        scrollListener.setEnabled(!acquireBeans.isEmpty())
        viewStubEmpty.visibility = if (acquireBeans.isEmpty()) View.VISIBLE else View.GONE
        viewStubError.visibility = View.GONE
    }

    /**
     * If the lock is offline, an information dialog with only a confirm button is shown. If it is
     * online, confirming asks the user service to check the password, and only that check's
     * confirm click deletes every record the adapter currently holds. If the service lookup
     * returns null, confirming does nothing further.
     */
    public override fun setBleConnected(bleConnected: Boolean) {
        if (!bleConnected) {
            FamilyDialogUtils.showConfirmDialog(this, getString(R.string.ty_lock_can_not_delete),
                    getString(R.string.ty_lock_device_offline_please_check_ble),
                    getString(R.string.ty_confirm), null, true, NoOpBooleanListener())
            return
        }
        val content = getString(R.string.ty_lock_ensure_del_all_fingerprint)
        FamilyDialogUtils.showConfirmDialog(this, content, null, getString(R.string.ty_confirm),
                getString(R.string.ty_cancel), true, object : BooleanConfirmAndCancelListener {
                    public override fun onConfirm(o: Any?): Boolean {
                        val service =
                            AppContextHolder.getService(AbsOneLockUserService::class.java.name) as AbsOneLockUserService?
                        service?.checkPasswordSet(
                            this@OneLockFingerprintManagerActivity,
                            object : FamilyDialogUtils.ConfirmListener {
                                override fun onConfirmClick() {
                                    mPresenter.startDeletion(mAdapter.records)
                                }
                            }
                        )
                        return true
                    }

                    public override fun onCancel(o: Any?): Boolean {
                        return true
                    }
                })
    }

    public override fun dismissDeleteProgress() {
        DialogHelper.hideLoading()
    }

    /**
     * The popup is 180 dp wide and appears 6 dp right of and 15 dp above the anchor's lower edge.
     * It is focusable and outside-touchable, so a tap elsewhere closes it.
     */
    fun showMenu(anchor: View) {
        val contentView: View =
            layoutInflater.inflate(R.layout.onelock_fingerprint_window_fingerprint_manager, null, false)
        val menuWindow: PopupWindow =
            PopupWindow(contentView, DensityUtils.dp2px(this, 180.0f), WindowManager.LayoutParams.WRAP_CONTENT)
        menuWindow.setOutsideTouchable(true)
        menuWindow.setFocusable(true)
        menuWindow.showAsDropDown(anchor, DensityUtils.dp2px(this, 6.0f), -DensityUtils.dp2px(this, 15.0f))
        contentView.findViewById<View>(R.id.ll_menu_add)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ViewTrackerAgent.onClick(v)
                    menuWindow.dismiss()
                    val activity = this@OneLockFingerprintManagerActivity
                    val bundle = Bundle().apply {
                        putString("devId", devId)
                        putInt("lockUserId", lockUserId)
                    }
                    // The add page is opened with request code 100. onActivityResult acts on 101
                    // itself and leaves every other code to the BLE presenter.
                    RouteManager.open(RouteManager.build(activity, "onelock_fingerprint_add", bundle, 100))
                }
            })
        // Delete and its divider appear only when the list has records, so a bulk delete cannot
        // start from an empty list.
        val hasItem: Boolean = !mAdapter.records.isEmpty()
        val menuDelete: View = contentView.findViewById(R.id.ll_menu_delete)
        contentView.findViewById<View>(R.id.view_divider).visibility =
            if (hasItem) View.VISIBLE else View.GONE
        menuDelete.visibility = if (hasItem) View.VISIBLE else View.GONE
        menuDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                menuWindow.dismiss()
                // If the lock is not online over BLE, startAdd is called on the BLE presenter.
                // Otherwise the confirm path of setBleConnected(true) runs directly.
                if (!mBLEPresenter.isBleOnline) {
                    mBLEPresenter.startAdd()
                } else {
                    setBleConnected(true)
                }
            }
        })
    }

    /**
     * Shows the delete success message, then dismisses it after 1500 ms.
     */
    public override fun showDeleteSuccess() {
        LoadingDialogUtils.showSuccess(this, getString(R.string.ty_lock_delete_success))
        // Handler() binds to the calling thread's Looper, here the main one, so the dismiss runs
        // on the UI thread.
        Handler().postDelayed({ LoadingDialogUtils.dismissLoading() }, 1500)
    }

    /**
     * A failed load-more only clears the loading flag and keeps the list. A failed refresh stops
     * the spinner and shows the error stub only when the list is empty. Making the stub visible
     * inflates it and assigns errorText first, so the setText after it reaches the new view.
     */
    public override fun onLoadFailed(isLoadMore: Boolean, message: String?) {
        if (isLoadMore) {
            scrollListener.setLoading(false)
            return
        }
        swipeToLoadLayout.setRefreshing(false)
        viewStubEmpty.visibility = View.GONE
        if (mAdapter.getItemCount() <= 0) {
            viewStubError.visibility = View.VISIBLE
            errorText?.setText(message)
        }
    }

    public override fun onSyncProgress(current: Int, total: Int) {
        var msg: String? = null
        // With more than one record, the template is filled with current and total, for example 2
        // and 5. A single deletion shows the plain deleting text. On every update, the cancel
        // listener is attached to whatever dialog DialogHelper holds, so cancelling it calls
        // cancelDelete.
        msg = if (total > 1) {
            val template = getString(R.string.ty_lock_deleting_progress)
            val locale = Locale.getDefault()
            String.format(locale, template, current, total)
        } else {
            getString(R.string.ty_lock_deleting)
        }
        DialogHelper.showLoadingSafely(this, msg)
        DialogHelper.getDialog()?.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialogInterface: DialogInterface) {
                mPresenter.cancelDelete()
            }
        })
    }

    companion object
}
