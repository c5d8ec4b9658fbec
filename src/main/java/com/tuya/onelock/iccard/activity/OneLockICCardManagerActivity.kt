/*
 * Shows one lock user's IC-card unlock records for a device, loaded page by page through
 * IcCardPresenter into a RecyclerView inside a pull-to-refresh layout. The devId and lockUserId
 * intent extras create the presenter. Pull-to-refresh, the empty-layout button and scrolling to
 * the end all call loadRecordPage, and the presenter answers through the IICCardManagerView
 * callbacks such as showCardList and showLoadFailed. Add and detail pages open with request codes
 * 11 and 12, and their results update the adapter here, while every other result goes to the
 * presenter. Deleting every card needs a Bluetooth connection and a password check, with progress
 * shown in a loading dialog.
 */
package com.tuya.onelock.iccard.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.iccard.adapter.OneLockICCardAdapter
import com.tuya.onelock.iccard.view.IICCardManagerView
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import com.tuya.onelock.user.api.AbsOneLockUserService
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.lang.ref.WeakReference
import java.util.Locale

import unnamed.AppContextHolder
import unnamed.DensityUtils
import unnamed.EndlessScrollListener
import unnamed.IcCardPresenter
import unnamed.R
import unnamed.LoadingDialogUtils
import unnamed.RouteManager
import unnamed.ToastUtils

class OneLockICCardManagerActivity : DeviceBaseActivity(), IICCardManagerView,
    Handler.Callback {
    private val logTag = OneLockICCardManagerActivity::class.java.simpleName
    /**
     * Handler built with this activity as its callback, so delayed messages reach handleMessage.
     * It closes the loading dialog one second after a delete succeeds or fails.
     */
    private val handler =
        Handler(this)
    lateinit var presenter: IcCardPresenter
    /**
     * True while the empty layout shows the "no card" tip with an Add button. showErrorView sets
     * it false, and the same button then reloads instead of adding.
     */
    private var isEmptyState = true

    //View
    lateinit var emptyLayout: LinearLayout
    lateinit var tipsTextView: TextView
    lateinit var addButton: Button


    //初始化数据
    var devId: String? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so the lockUserId extra read below is null only
     * when the intent has no extras at all.
     */
    var lockUserId: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.onelock_iccard_activity)
        // Views, the adapter and the scroll listener are wired before initIntentData starts the
        // first load, so the presenter's callbacks find them ready.
        initViews()
        initIntentData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is only created when the intent carries a device id and a lock user id
        if (this::presenter.isInitialized) {
            presenter.onDestroy()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets initIntentData read the new extras. Without this call
        // it would reload with the launching intent's values.
        setIntent(intent)
        initIntentData()
    }

    private fun initIntentData() {
        devId = intent.extras?.getString("devId")
        lockUserId = intent.extras?.getInt("lockUserId")
        // With a missing id nothing is loaded and no presenter is created.
        if (TextUtils.isEmpty(devId) || lockUserId == null){
            L.e(logTag, "deviceid or lockuserId is null devId:$devId  lockuserId:$lockUserId")
            return
        }
        presenter = IcCardPresenter(this, devId!!, lockUserId!!, this)
        // This single-argument call is the refresh path. The scroll listener's load-more passes
        // true instead, and showCardList tells the two apart by its isLoadMore flag.
        presenter.loadRecordPage(devId)
    }

    //--------------------------初始化界面-----------------------------------------------------------------------------------------

    val ivMenuRight1: View by lazy { findViewById<View>(R.id.iv_menu_right_1) }

    private fun initViews() {
        findViewById<View>(R.id.iv_menu_left_1).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            finish()
        }
        ivMenuRight1.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            showMenuPopup()
        }

        emptyLayout = findViewById(R.id.ll_empty)
        tipsTextView = emptyLayout.findViewById(R.id.tv_tip)
        addButton = emptyLayout.findViewById(R.id.btn_add)
        addButton.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // isEmptyState picks the button's role: it opens the add page after an empty result,
            // or retries the load after showErrorView.
            if (isEmptyState) {
                openAddCardPage()
            } else {
                presenter.loadRecordPage(devId)
            }
        }


        swipeToLoadLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                presenter.loadRecordPage(devId)
            }
        })
        // The layout's own load-more is turned off, and paging is driven by loadMoreListener on
        // the RecyclerView instead.
        swipeToLoadLayout.setLoadMoreEnabled(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnScrollListener(loadMoreListener)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener(object : OneLockICCardAdapter.OnRecyclerItemClickListener {
            override fun onItemClick(data: UnlockModeRecord, position: Int) {
                //跳转编辑界面 activity
                val bundle = Bundle()
                bundle.putString("devId", devId)
                bundle.putParcelable(
                    "ic card data",
                    data
                )
                // The position goes to the detail page so its result, under the "select position"
                // key, can remove or rename the same adapter row in onActivityResult.
                bundle.putInt("select position", position)
                lockUserId?.let {
                    bundle.putInt("lockUserId", it)
                }
                // Request code 12 brings the detail page's delete or rename result back to
                // onActivityResult (10 and 20 are the presenter's Bluetooth request codes).
                RouteManager.open(RouteManager.build(
                    this@OneLockICCardManagerActivity,
                    "ic_detail",
                    bundle,
                    12
                ))
            }

        })

    }


    private val swipeToLoadLayout: SwipeToLoadLayout by lazy { findViewById<SwipeToLoadLayout>(R.id.swipe_layout_container) }
    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.swipe_target) }
    private val adapter: OneLockICCardAdapter by lazy {
        OneLockICCardAdapter()
    }
    /**
     * Built when the activity is constructed. onLoadMore asks for the next page with isLoadMore
     * true. showCardList clears its loading flag and disables it after an empty page, and a
     * refresh enables it again.
     */
    private val loadMoreListener: EndlessScrollListener =
        object : EndlessScrollListener(WeakReference<Context>(this)) {
            override fun onLoadMore() {
                presenter.loadRecordPage(devId, true)
            }
        }


    //--------------------------右上角菜单弹窗-----------------------------------------------------------------------------------------
    private fun showMenuPopup() {
        // Inflated with no parent, so the popup's explicit 180dp width decides the size.
        val contentView =
            layoutInflater.inflate(R.layout.onelock_ic_card_window_, null, false)

        val popupWindow = PopupWindow(
            contentView,
            DensityUtils.dp2px(this, 180f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // Anchored under the right menu icon, shifted 6dp right and 15dp up.
        popupWindow.showAsDropDown(
            ivMenuRight1,
            DensityUtils.dp2px(this, 6f),
            -DensityUtils.dp2px(this, 15f)
        )

        //添加
        contentView.findViewById<View>(R.id.ll_menu_send_pwd).setOnClickListener {
            ViewTrackerAgent.onClick(it)
            val bundle = Bundle()
            bundle.putString("devId", devId)
            openAddCardPage()
            popupWindow.dismiss()
        }
        //删除
        val hasCardRecord = adapter.records.size > 0
        val deletePwdLayout =
            contentView.findViewById<View>(R.id.ll_menu_delete_pwd)
        val divider = contentView.findViewById<View>(R.id.view_divider)
        // The delete entry and its divider appear only when the adapter holds at least one record,
        // so an empty list offers only Add.
        divider.visibility = if (hasCardRecord) View.VISIBLE else View.GONE
        deletePwdLayout.visibility = if (hasCardRecord) View.VISIBLE else View.GONE
        deletePwdLayout.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            popupWindow.dismiss()
            confirmDeleteAll()
        }
    }

    /**
     * Only the text and button role change here. The caller, showCardList, has already made
     * emptyLayout visible.
     */
    private fun showEmptyView() {
        isEmptyState = true
        tipsTextView.text = getString(R.string.ty_lock_no_ic_card)
        addButton.text = getString(R.string.add)
    }

    override fun showCannotDeleteOffline() {
        FamilyDialogUtils.showConfirmDialog(
            this,
            getString(R.string.ty_lock_can_not_delete),
            getString(R.string.ty_lock_device_offline_please_check_ble),
            object : FamilyDialogUtils.ConfirmListener {
                // Empty on purpose: the dialog only informs, and confirming just closes it.
                override fun onConfirmClick() {

                }

            })
    }

    /**
     * Reuses the empty layout to show the failure message, with the button relabelled as reload.
     */
    private fun showErrorView(operatorResultMsg: String?) {
        isEmptyState = false
        emptyLayout.visibility = View.VISIBLE
        tipsTextView.text = operatorResultMsg
        addButton.text = getString(R.string.reload)
    }

    //--------------------------删除二级界面-----------------------------------------------------------------------------------------

    override fun handleMessage(msg: Message): Boolean {
        // Only what 0 is handled, and it is posted a second late so the success or failure state
        // stays visible briefly.
        when (msg.what) {
            0 -> {
                LoadingDialogUtils.dismissLoading()
            }
        }
        return true
    }

    override fun hideLoading() {
        LoadingDialogUtils.dismissLoading()
    }

    override fun showLoading() {
        LoadingDialogUtils.showLoading(this)
    }

    override fun showDeleteFailed() {
        ToastUtils.showToast(this, R.string.ty_lock_delete_fail)
        handler.sendEmptyMessageDelayed(0, 1000)
    }

    override fun confirmDeleteAll() {
        // Without a connection only startConnecting runs, and no confirmation dialog appears in
        // this call.
        if (presenter.isBluetoothConnected()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                "",
                getString(R.string.ty_lock_ensure_del_all_ic_card), null, null,
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onCancelClick() {
                    }

                    override fun onConfirmClick() {
                        // If the service lookup returns null, confirming does nothing.
                        val absOneLockUserService = AppContextHolder.getService<AbsOneLockUserService>(
                            AbsOneLockUserService::class.java.name
                        )
                        absOneLockUserService?.let {
                            it.checkPasswordSet(this@OneLockICCardManagerActivity,
                                object : FamilyDialogUtils.ConfirmListener{
                                    override fun onConfirmClick() {
                                        // Runs only after checkPasswordSet calls back, and hands
                                        // the presenter the records currently in the adapter.
                                        presenter.startDelete(adapter.records)
                                    }

                                }
                            )
                        }
                    }
                })
            return
        }
        presenter.startConnecting()
    }

    //--------------------------添加/编辑二级界面-----------------------------------------------------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 12 && Activity.RESULT_OK == resultCode) {
            // Falls back to -1 when the key, the extras or the data intent is missing.
            val selectPosition = data?.extras?.getInt("select position", -1) ?: -1
            val deleted = data?.extras?.getBoolean("deleted") ?: false
            //当卡删除之后
            if (deleted){
                // After the removal, an empty list hides the list container and shows the empty
                // layout directly, without calling showEmptyView.
                adapter.removeRecord(selectPosition)
                //刷新列表和View UI
                if (adapter.records.size == 0){
                    emptyLayout.visibility = View.VISIBLE
                    swipeToLoadLayout.visibility = View.GONE
                }
                return
            }
            // A result that is not a delete may be a rename. The new name from "ic card name"
            // replaces the row's label at the same position.
            var edited = data?.extras?.getBoolean("edited") ?: false

            if (edited){
                //已经编辑过了，刷新列表
                val customName = data?.extras?.getString("ic card name")
                adapter.updateOpModeName(selectPosition, customName)
            }

        }else if (requestCode == 11 && Activity.RESULT_OK == resultCode){

            // The add page signals success with "add card". The list is then reloaded from the
            // first page instead of inserting locally.
            var addCard = data?.getBooleanExtra("add card", false) ?: false
            if (addCard){
                //刷新列表
                presenter.loadRecordPage(devId)
            }

        }else{
            // Every other request code, and any 11 or 12 result that is not RESULT_OK, goes to the
            // presenter.
            presenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun openAddCardPage() {

        val bundle = Bundle()
        bundle.putString("devId", devId)
        lockUserId?.let {
            bundle.putInt("lockUserId", it)
        }
        // Request code 11 routes the add page's result to the "add card" branch of
        // onActivityResult.
        RouteManager.open(RouteManager.build(this,
            "add_ic_card",
            bundle,
            11))


    }

    //--------------------------IICCardManagerView实现-----------------------------------------------------------------------------------------

    override fun showCardList(list: ArrayList<UnlockModeRecord>?, isLoadMore: Boolean) {
        // A null page and an empty page are both treated as no result.
        var isEmptyResult = list == null || list.isEmpty()
        if (isLoadMore) {
            // Load-more appends. For example, if the second page returns nothing, the loading flag
            // is cleared and paging is disabled until the next refresh.
            adapter.addRecords(list)
            loadMoreListener.setLoading(false)
            //加载更多列表之后，若已经加载空，则无法加载
            if (isEmptyResult){
                loadMoreListener.setEnabled(false)
            }
            emptyLayout.visibility = View.GONE
        }else{
            // A refresh replaces the whole list, stops the spinner and re-enables paging. An empty
            // refresh shows the empty layout, hides the list and sets isEmptyState to true.
            adapter.replaceRecords(list)
            swipeToLoadLayout.setRefreshing(false )
            loadMoreListener.setEnabled(true)
            emptyLayout.visibility = if (isEmptyResult) View.VISIBLE else View.GONE
            if (emptyLayout.visibility == View.VISIBLE)
                showEmptyView()
            swipeToLoadLayout.visibility = if (isEmptyResult) View.GONE else View.VISIBLE
        }

    }

    override fun showDeleteSuccess() {
        LoadingDialogUtils.showSuccess(this, R.string.ty_lock_delete_success)
        handler.sendEmptyMessageDelayed(0, 1000)
    }

    /**
     * The previous dialog is closed before each update. With one card it shows a plain deleting
     * message. Otherwise it shows the count, for example successCount 2 and totalCount 5 filled
     * into the progress string.
     */
    override fun updateCardProgress(successCount: Int, totalCount: Int) {
        LoadingDialogUtils.dismissLoading()
        if (totalCount == 1) {
            LoadingDialogUtils.showLoading(this, R.string.ty_lock_deleting)
        } else {
            LoadingDialogUtils.showLoading(
                this,
                String.format(
                    Locale.getDefault(),
                    getString(R.string.ty_lock_deleting_progress),
                    successCount,
                    totalCount
                )
            )
        }
    }

    override fun showLoadFailed(isLoadMore: Boolean, operatorResultMsg: String?) {
        // The error view appears only when no records are loaded. If rows are already shown, they
        // stay visible and only the spinner or loading flag is reset.
        if (adapter.records.size == 0){
            showErrorView(operatorResultMsg)
        }
        // A failed load-more clears the load-more flag, while a failed refresh stops the
        // pull-to-refresh spinner.
        if (isLoadMore){
            loadMoreListener.setLoading(false)
        }else{
            swipeToLoadLayout.setRefreshing(false)
        }
    }

    /**
     * Gives the presenter the rows the adapter currently holds.
     */
    override fun getCardRecords(): ArrayList<UnlockModeRecord> {
        return adapter.records
    }

}
