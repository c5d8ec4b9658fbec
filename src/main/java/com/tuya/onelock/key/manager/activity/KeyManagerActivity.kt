/*
 * Shows every key of one lock device, fetched from a remote query, and lets the user open a key's
 * detail, send keys, or reset all keys. onCreate reads devId, builds the presenter and LockKeyApi,
 * then sets up the toolbar and views before the first loadData. Each load switches between the
 * list and an empty-state stub. The queryOk flag is shared by the load callbacks and the stub's
 * button, which reloads only after a failed query. Results from the detail screen (request code 1)
 * are applied to the adapter in place, and a positive result for request code 2 triggers a full
 * reload.
 */
package com.tuya.onelock.key.manager.activity

import unnamed.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.key.manager.adapter.KeyManagerAdapter
import com.tuya.onelock.key.manager.bean.KeyDetailBean
import com.tuya.onelock.key.manager.presenter.BaseKeyManagerPresenter
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.DataCacheUtil
import unnamed.DensityUtils
import unnamed.LoadingDialogUtils
import unnamed.LockKeyApi
import unnamed.ToastUtils

/**
 * Implements the adapter's click listener, and initViews registers this activity as the adapter's
 * listener, so row taps arrive in onItemClick.
 */
class KeyManagerActivity : DeviceBaseActivity(), KeyManagerAdapter.OnRecyclerItemClickListener {
    private lateinit var rcList: RecyclerView
    private lateinit var emptyView: ViewStub
    private lateinit var adapter: KeyManagerAdapter

    private lateinit var tipsTv: TextView
    /**
     * False only after a failed query. It starts true, so the empty-state button does nothing
     * until a load has failed.
     */
    private var queryOk: Boolean = true
    private lateinit var addTv: TextView
    /**
     * Stays empty when the launching intent carries no devId extra, and this value is what every
     * later query and detail launch use.
     */
    private var devId: String = ""
    private lateinit var context: Context
    private lateinit var bundle: Bundle

    private lateinit var presenter: BaseKeyManagerPresenter
    private lateinit var business: LockKeyApi

    /**
     * Does not make the stub visible itself, so callers set emptyView visibility first. It hides
     * the button because there is nothing to retry when the list is simply empty.
     */
    private fun showEmptyState() {
        queryOk = true
        tipsTv.setText(R.string.ty_lock_empty_key)
        addTv.visibility = View.GONE
    }

    /**
     * Makes the stub visible and shows the error message with the retry button, but leaves
     * rcList's visibility unchanged.
     */
    private fun showEmptyTips(msg: String?) {
        queryOk = false

        emptyView.visibility = View.VISIBLE
        tipsTv.text = msg
        addTv.visibility = View.VISIBLE
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.ty_lock_key_manage)
        addActionIcon(R.drawable.menu_more, object: View.OnClickListener {
            override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                showPopupMenu(v)
            }
        })
    }

    /**
     * Request code 1 comes from openKeyDetail. The delete and edit extras are checked
     * independently, so one result may carry both. Example: with 3 items and delete_position 2,
     * one item is removed and 2 remain, so the list stays shown. If the only item is deleted, the
     * count is 0 and the empty state appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val position: Int = data.getIntExtra("delete_position", -1)
            if (position != -1) {
                adapter.removeItem(position)
                if (adapter.itemCount == 0) {
                    emptyView.visibility = View.VISIBLE
                    showEmptyState()
                    rcList.visibility = View.GONE
                } else {
                    emptyView.visibility = View.GONE
                    rcList.visibility = View.VISIBLE
                }
            }
            // Runs after any deletion above, so when both extras are present, editPosition indexes
            // the already shortened list.
            val editPosition: Int = data.getIntExtra("edit_position", -1)
            val editName: String? = data.getStringExtra("edit_key_name")
            if (editPosition != -1 && !TextUtils.isEmpty(editName)) {
                adapter.updateKeyName(editPosition, editName)
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            val ok: Boolean = data.getBooleanExtra("add_key", false)
            if (ok) {
                loadData()
            }
        }
    }

    /**
     * initViews must run before loadData, because the query callbacks touch the lateinit views and
     * adapter it assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_key_manager)
        context = this

        // A missing intent, missing extras or a missing key all collapse to an empty string.
        devId = intent?.extras?.getString("devId", "") ?: ""
        bundle = Bundle().apply {
            putString("devId", devId)
        }
        presenter = BaseKeyManagerPresenter(context, 0, bundle)
        business = LockKeyApi()

        initListener(devId)
        initToolbar()
        initViews()
        loadData()
    }


    /**
     * Calls onDestroy on both the presenter and the LockKeyApi instance after the activity's own
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
        business.onDestroy()
    }
    
    private fun initViews() {
        rcList = findViewById(R.id.rc_list)
        emptyView = findViewById(R.id.key_manager_empty)

        // The stub is inflated at once so tipsTv and addTv exist before any result arrives. Later
        // visibility changes on the ViewStub apply to the inflated layout.
        val root: View = emptyView.inflate()
        tipsTv = root.findViewById(R.id.tv_tips)
        addTv = root.findViewById(R.id.tv_auth_add)
        addTv.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                // retry only after a failed query
                if (!queryOk) {
                    loadData()
                }
            }
        })
        // Hidden until a query outcome decides between list and empty state.
        emptyView.visibility = View.GONE

        adapter = KeyManagerAdapter(this, "all")
        adapter.listener = this
        rcList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcList.adapter = adapter
    }

    /**
     * Shows a loading dialog, and both callbacks dismiss it. Keys are queried by devId and the
     * cached default home id. On failure the list's visibility is left as it was.
     */
    private fun loadData() {
        L.d("KeyManagerActivity", "KeyManager == loadData===")
        LoadingDialogUtils.showLoading(this@KeyManagerActivity)
        business.queryAllKeys(devId,
                DataCacheUtil.getDefaultHomeId(),
                object : Business.ResultListener<ArrayList<KeyDetailBean>> {
                    override fun onFailure(bizCode: BusinessResponse?, result: ArrayList<KeyDetailBean>?, apiName: String?) {
                        LoadingDialogUtils.dismissLoading()
                        ToastUtils.showToast(context, bizCode?.errorMsg.toString())
                        showEmptyTips(bizCode?.errorMsg)
                        L.d("KeyManagerActivity", "KeyManager == queryAllKey fail ${bizCode?.errorCode} : ${bizCode?.errorMsg}===")
                    }

                    override fun onSuccess(bizCode: BusinessResponse?, result: ArrayList<KeyDetailBean>?, apiName: String?) {
                        LoadingDialogUtils.dismissLoading()

                        L.d("KeyManagerActivity", "KeyManager queryAll success")
                        // Clears a previous failure so the empty-state button stops triggering
                        // reloads.
                        queryOk = true
                        // A null result and an empty list are handled the same way, both showing
                        // the empty state.
                        if (result == null || result.size == 0) {
                            emptyView.visibility = View.VISIBLE
                            rcList.visibility = View.GONE
                            showEmptyState()
                        } else {
                            emptyView.visibility = View.GONE
                            rcList.visibility = View.VISIBLE
                            // The adapter receives the full result in one call through
                            // replaceItems.
                            adapter.replaceItems(result)
                        }
                    }
                })
    }

    /**
     * Forwards the tapped bean and its adapter position, so the detail screen's result can refer
     * back to that row.
     */
    override fun onItemClick(keyDetailBean: KeyDetailBean, position: Int) {
        openKeyDetail(keyDetailBean, position)
    }

    /**
     * First step of the reset flow. Confirming asks the presenter whether a password exists, then
     * branches to verifying it or to setting one. Cancelling does nothing.
     */
    private fun showResetKeyDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this@KeyManagerActivity,
                getString(R.string.ty_lock_reset_key),
                getString(R.string.ty_lock_reset_key_ensure),
                getString(R.string.ty_lock_key_reset),
                getString(R.string.cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onCancelClick() {

                    }

                    override fun onConfirmClick() {
                        presenter.checkPassword(object : BaseKeyManagerPresenter.CheckPasswordCallBack{
                            override fun onResult(hasPasswd: Boolean) {
                                if (hasPasswd) {
                                    showVerifyPasswordDialog()
                                } else {
                                    showSetPasswordDialog()
                                }
                            }
                        })
                    }
                })
    }

    /**
     * Shown when no password exists. Confirming only calls presenter.verifyAccount, and no reset
     * happens on this path.
     */
    private fun showSetPasswordDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this@KeyManagerActivity,
                getString(R.string.ty_lock_key_password_no_setting),
                "",
                getString(R.string.ty_geofence_privacy_set),
                getString(R.string.cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onCancelClick() {}
                    override fun onConfirmClick() {
                        presenter.verifyAccount()
                    }
                })
    }

    private fun showVerifyPasswordDialog() {
        FamilyDialogUtils.showInputDialog(context,
                getString(R.string.ty_lock_password_vertify),
                "",
                getString(R.string.ty_lock_key_password_hint),
                "",
        getString(R.string.Confirm),
        getString(R.string.cancel),
                object : FamilyDialogUtils.SaveListener {
                    // The typed password is passed on, with null replaced by an empty string. Only
                    // a verified password leads to resetAllKeys. A true result shows a success
                    // toast and reloads the list, while a false or null result does nothing. A
                    // failure shows the error message and logs the code.
                    override fun onSave(password: String?): Boolean {
                        presenter.verifyPassword(password ?: "", object: BaseKeyManagerPresenter.CheckPasswordCallBack{
                            override fun onResult(verified: Boolean) {
                                if (verified) {
                                    presenter.resetAllKeys(object : Business.ResultListener<Boolean> {
                                        override fun onSuccess(bizCode: BusinessResponse?, result: Boolean?, apiName: String?) {
                                            if (result != null) {
                                                if (result) {
                                                    ToastUtils.showToast(context, R.string.ty_del_scene_succ)
                                                    loadData()
                                                }
                                            }
                                        }

                                        override fun onFailure(bizCode: BusinessResponse?, result: Boolean?, apiName: String?) {
                                            ToastUtils.showToast(context, bizCode?.errorMsg.toString())
                                            L.d("key_manager", "KeyManager resetAllKey fail : ${bizCode?.errorCode} : ${bizCode?.errorMsg}")
                                        }
                                    })
                                }
                            }
                        })
                        // Returned whatever the verification outcome, since that outcome arrives
                        // later through the callback.
                        return true
                    }

                    override fun onCancel() {

                    }

                })
    }

    /**
     * Sends the bean, devId and row position. Request code 1 routes the result to the delete and
     * edit handling in onActivityResult.
     */
    fun openKeyDetail(bean: KeyDetailBean, position: Int) {
        val intent = Intent(context, KeyDetailActivity::class.java).apply {
            putExtra("key_detail", bean)
            putExtra("devId", devId)
            putExtra("position", position)
        }
        startActivityForResult(intent, 1)
    }

    /**
     * A new popup is built on each tap, 170dp wide and anchored to the toolbar action, offset 6dp
     * right and 15dp up. Being focusable and outside-touchable, it lets a tap outside close it.
     * Each menu item dismisses the popup after starting its action.
     */
    private fun showPopupMenu(view: View) {
        val menuView = View.inflate(this, R.layout.popup_menu_key_manager, null)
        val width: Int = DensityUtils.dp2px(this, 170f)
        val popupWindow = PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(
                view,
                DensityUtils.dp2px(this, 6f),
                - DensityUtils.dp2px(this, 15f)
        )
        val sendKeyItem = menuView.findViewById<View>(R.id.ll_menu_send_key)
        sendKeyItem.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            presenter.openSendKey()
            popupWindow.dismiss()
        }
        val resetKeyItem = menuView.findViewById<View>(R.id.ll_menu_reset_key)
        resetKeyItem.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            showResetKeyDialog()
            popupWindow.dismiss()
        }
    }
}
