/*
 * Lists a device's admin keys and lets the user open a key's detail, start the add flow, or reset
 * all admin keys after a password check. The devId from the launching intent feeds the presenter,
 * the LockKeyApi query and the detail screen. Query results go into a KeyManagerAdapter, and a
 * ViewStub layout shows either an empty prompt or a load error. Child screens report back through
 * onActivityResult: code 1 applies a deletion or rename locally, and code 2 triggers a reload. The
 * loadOk flag links the load callbacks to the empty view's button.
 */
package com.tuya.onelock.key.manager.activity

import unnamed.R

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

class AuthManagerActivity : DeviceBaseActivity(), KeyManagerAdapter.OnRecyclerItemClickListener {

    lateinit var rcList: RecyclerView
    lateinit var emptyView: ViewStub
    lateinit var adapter: KeyManagerAdapter
    /**
     * Empty when the launching intent has no "devId" extra; the value is passed on unchanged to
     * the query and to the detail screen.
     */
    var devId: String = ""
    lateinit var context: Context
    lateinit var bundle: Bundle
    lateinit var tipsTv: TextView
    lateinit var addTv: TextView
    lateinit var presenter: BaseKeyManagerPresenter
    lateinit var business: LockKeyApi
    /**
     * Cleared by showLoadError and set again on each successful load, so it always reflects the
     * latest load and decides what the empty view's button does.
     */
    var loadOk: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_manager)
        context = this
        devId = intent?.extras?.getString("devId", "") ?: ""

        bundle = Bundle()
        // The presenter gets a fresh bundle holding only devId, not the whole set of launching
        // extras.
        bundle.putString("devId", devId)
        presenter = BaseKeyManagerPresenter(context, 1, bundle)
        business = LockKeyApi()
        initListener(devId)
        initToolbar()
        // initViews has to run before loadKeyList, because the load callbacks use emptyView,
        // tipsTv, rcList and the adapter, which are lateinit and would throw if unset.
        initViews()
        loadKeyList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both helpers are released here, as created in onCreate.
        presenter.onDestroy()
        business.onDestroy()
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.ty_lock_auth_manager_key)
        addActionIcon(R.drawable.menu_more, object : View.OnClickListener {
            override fun onClick(view: View) {
                ViewTrackerAgent.onClick(view)
                showPopupMenu(view)
            }
        })
    }

    private fun initViews() {
        rcList = findViewById(R.id.rc_list)
        emptyView = findViewById(R.id.auth_key_manager_empty)
        // Inflated once at startup so tipsTv and addTv exist. ViewStub forwards later visibility
        // changes on emptyView to the inflated layout.
        val contentView = emptyView.inflate()
        tipsTv = contentView.findViewById(R.id.tv_tips)
        addTv = contentView.findViewById(R.id.tv_auth_add)

        addTv.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            // Before the first failed load the button adds a key, afterwards it reloads
            if (loadOk) {
                startAddFlow()
            } else {
                loadKeyList()
            }
        }
        // Hidden until a load result decides between the list and the empty or error state.
        emptyView.visibility = View.GONE

        adapter = KeyManagerAdapter(this, "admin")
        // Row taps come back through onItemClick, which this activity implements.
        adapter.listener = this@AuthManagerActivity
        rcList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcList.adapter = adapter
    }

    private fun loadKeyList() {
        L.d("AuthManagerActivity", "AuthKeyManger == loadData===")
        // Both callbacks dismiss the dialog first, so it never stays up after a response.
        LoadingDialogUtils.showLoading(this)
        val homeId = DataCacheUtil.getDefaultHomeId()
        business.queryAdminKeys(devId, homeId, object : Business.ResultListener<ArrayList<KeyDetailBean>> {
            override fun onFailure(response: BusinessResponse?, keyDetailBean: ArrayList<KeyDetailBean>?, errMsg: String?) {
                LoadingDialogUtils.dismissLoading()
                showLoadError(response?.errorMsg)
                ToastUtils.showToast(context, response?.errorMsg.toString())
                L.d("AuthManagerActivity", "AuthKeyManager == queryAllKey fail ${response?.errorCode} : ${response?.errorMsg}===")
            }

            override fun onSuccess(response: BusinessResponse?, keyDetailBean: ArrayList<KeyDetailBean>?, errMsg: String?) {
                LoadingDialogUtils.dismissLoading()
                L.d("AuthManagerActivity", "AuhtKeyManager success")
                loadOk = true
                // A null or empty result shows the empty prompt; otherwise the adapter's contents
                // are fully replaced. A list of 3 keys, for example, shows 3 rows and hides the
                // empty view.
                if (keyDetailBean == null || keyDetailBean.size == 0) {
                    emptyView.visibility = View.VISIBLE
                    rcList.visibility = View.GONE
                    showEmptyTips()
                } else {
                    emptyView.visibility = View.GONE
                    rcList.visibility = View.VISIBLE
                    adapter.replaceItems(keyDetailBean)
                }
            }
        })
    }

    private fun showDeleteDialog() {
        // Reset flow: after confirmation, checkPassword decides between verifying an existing
        // password and offering to set one.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ty_lock_delete_manager),
                getString(R.string.ty_lock_delete_manager_ensure),
                getString(R.string.Confirm),
                getString(R.string.cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        presenter.checkPassword(object : BaseKeyManagerPresenter.CheckPasswordCallBack {
                            override fun onResult(isSet: Boolean) {
                                if (isSet) {
                                    showPasswordVerifyDialog()
                                } else {
                                    showPasswordNotSetDialog()
                                }
                            }
                        })
                    }

                    override fun onCancelClick() {}
                })
    }

    override fun onItemClick(keyDetailBean: KeyDetailBean, position: Int) {
        openKeyDetail(keyDetailBean, position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 comes from openKeyDetail. The delete and edit extras are checked
        // separately, so one result can carry both; -1 means the extra is absent.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val position = data.getIntExtra("delete_position", -1)
            if (position != -1) {
                adapter.removeItem(position)
                // Deleting the only remaining row, for example, leaves itemCount 0, so the empty
                // view replaces the list.
                if (adapter.itemCount == 0) {
                    emptyView.visibility = View.VISIBLE
                    rcList.visibility = View.GONE
                } else {
                    emptyView.visibility = View.GONE
                    rcList.visibility = View.VISIBLE
                }
            }
            val editPos = data.getIntExtra("edit_position", -1)
            val newName = data.getStringExtra("edit_key_name")
            // A rename is applied only when a position and a non-empty name both came back.
            if (editPos != -1 && !TextUtils.isEmpty(newName)) {
                adapter.updateKeyName(editPos, newName)
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // After an add, the whole list is fetched again from the server instead of inserting
            // the new key locally.
            if (data.getBooleanExtra("add_key", false)) {
                loadKeyList()
            }
        }
    }

    private fun startAddFlow() {
        // The presenter handles the add flow entirely; any result reaches onActivityResult with
        // its request code.
        presenter.openSendKey()
    }

    private fun showPasswordVerifyDialog() {
        FamilyDialogUtils.showInputDialog(context,
                getString(R.string.ty_lock_password_vertify),
                "",
                getString(R.string.ty_lock_key_password_hint),
                "",
                getString(R.string.Confirm),
                getString(R.string.cancel),
                object : FamilyDialogUtils.SaveListener {
                    override fun onSave(password: String?): Boolean {
                        // Null input is treated as an empty password.
                        presenter.verifyPassword(password ?: "", object : BaseKeyManagerPresenter.CheckPasswordCallBack {
                            override fun onResult(verified: Boolean) {
                                if (verified) {
                                    // Only a verified password triggers resetAdminKeys; a wrong
                                    // one has no visible effect here.
                                    presenter.resetAdminKeys(object : Business.ResultListener<Boolean> {
                                        override fun onFailure(response: BusinessResponse?, result: Boolean?, errMsg: String?) {
                                            ToastUtils.showToast(context, response?.errorMsg.toString())
                                        }

                                        override fun onSuccess(response: BusinessResponse?, result: Boolean?, errMsg: String?) {
                                            // Only an explicit true result toasts and reloads;
                                            // false or null results are dropped without feedback.
                                            if (result != null) {
                                                if (result) {
                                                    ToastUtils.showToast(context, R.string.ty_del_scene_succ)
                                                    loadKeyList()
                                                }
                                            }
                                        }
                                    })
                                }
                            }
                        })
                        // Returns true at once, before the asynchronous verification finishes.
                        return true
                    }

                    override fun onCancel() {}
                })
    }

    private fun showPasswordNotSetDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ty_lock_key_password_no_setting),
                "",
                getString(R.string.ty_geofence_privacy_set),
                getString(R.string.cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        // Confirming hands off to the presenter's account verification.
                        presenter.verifyAccount()
                    }

                    override fun onCancelClick() {}
                })
    }

    private fun showEmptyTips() {
        // Overwrites the error text and the reload label that showLoadError may have set earlier.
        tipsTv.setText(R.string.ty_lock_empty_managers)
        addTv.setText(R.string.add)
    }

    private fun openKeyDetail(keyDetail: KeyDetailBean, position: Int) {
        val intent = Intent(context, KeyDetailActivity::class.java)
        intent.putExtra("key_detail", keyDetail)
        intent.putExtra("devId", devId)
        intent.putExtra("position", position)
        // Request code 1 matches the first onActivityResult branch, and "position" lets the detail
        // screen tell which row to delete or rename.
        startActivityForResult(intent, 1)
    }

    private fun showPopupMenu(view: View) {
        val menuView = View.inflate(this, R.layout.popup_menu_auth_manager, null)
        // The menu is 190dp wide and is shifted 6dp right and 15dp up from the anchor, the
        // negative y offset moving it upward.
        val width = DensityUtils.dp2px(this, 190f)
        val popupWindow = PopupWindow(menuView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // dismiss it.
        popupWindow.isFocusable = true

        popupWindow.showAsDropDown(view,
                DensityUtils.dp2px(this, 6f),
                -DensityUtils.dp2px(this, 15f))

        menuView.findViewById<View>(R.id.ll_menu_auth_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                startAddFlow()
                // The action starts first and the popup then closes, so the menu does not stay
                // over the next screen.
                popupWindow.dismiss()
            }
        })

        menuView.findViewById<View>(R.id.ll_menu_auth_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ViewTrackerAgent.onClick(v)
                showDeleteDialog()
                popupWindow.dismiss()
            }
        })
    }

    private fun showLoadError(errorMsg: String?) {
        // With loadOk false, the empty view's button turns into a reload button. The list
        // visibility is left unchanged here.
        loadOk = false
        emptyView.visibility = View.VISIBLE
        tipsTv.text = errorMsg
        addTv.setText(R.string.reload)
    }
}
