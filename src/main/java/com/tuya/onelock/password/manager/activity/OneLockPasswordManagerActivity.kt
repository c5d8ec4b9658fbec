/*
 * Takes the devId extra, wires a RecyclerView to OneLockPasswordManagerAdapter and asks the
 * password manager for the first page. Each request clears hasMore and shows a loading dialog; the
 * callback hides the dialog and sets hasMore only after a full page, so the scroll listener then
 * asks from offset adapter.itemCount. A row click hands the bean and its position to the detail
 * screen, and onActivityResult uses that position to update the row. The manager is released in
 * onDestroy.
 */
package com.tuya.onelock.password.manager.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.password.manager.adapter.OneLockPasswordManagerAdapter
import com.tuya.onelock.password.manager.view.IPasswordManagerView
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean
import unnamed.DataCacheUtil
import unnamed.LoadingDialogUtils
import unnamed.OneLockManagers
import unnamed.R
import unnamed.ToastUtils

/**
 * The lock's offline passwords, a page of PAGE_SIZE at a time (the next page when the list is
 * scrolled to its end). A row opens the detail, whose result removes or renames the row.
 */
class OneLockPasswordManagerActivity : DeviceBaseActivity(), IPasswordManagerView,
    OneLockPasswordManagerAdapter.OnRecyclerItemClickListener {

    private val adapter = OneLockPasswordManagerAdapter()
    private val passwordManager = OneLockManagers.newPasswordManager()
    /**
     * Empty when the launching intent has no devId; even then it is passed to every request.
     */
    private var devId: String = ""
    /**
     * Cleared at the start of every request, so scrolling cannot start a second load while one
     * runs; it stays false after an error, so reaching the end loads nothing more.
     */
    private var hasMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onelock_password_manager_activity_password_list)
        devId = intent?.extras?.getString("devId") ?: ""
        initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.ty_lock_password_manager)
        initListener(devId)
        adapter.itemClickListener = this
        val list = findViewById<RecyclerView>(R.id.rc_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom; with 20 rows loaded the next
                // request starts at offset 20.
                if (hasMore && !recyclerView.canScrollVertically(1)) {
                    loadPage(adapter.itemCount)
                }
            }
        })
        // Offset 0 makes showPasswordList replace the list rather than append.
        loadPage(0)
    }

    private fun loadPage(offset: Int) {
        hasMore = false
        showLoadingDialog()
        passwordManager.getPasswordList(DataCacheUtil.getGid(), devId, offset, PAGE_SIZE,
            object : ICommonResultCallback<ArrayList<PasswordAcquireBean>> {
                override fun onSuccess(result: ArrayList<PasswordAcquireBean>?) {
                    hideLoadingDialog()
                    // Exactly PAGE_SIZE rows means more may follow: 20 rows sets true, 7 or null
                    // sets false. A last page of exactly 20 leads to one more request, which comes
                    // back short.
                    hasMore = (result?.size ?: 0) == PAGE_SIZE
                    // offset greater than 0 appends; offset 0 replaces, so a reload from the start
                    // drops the old rows.
                    showPasswordList(result ?: arrayListOf(), offset > 0)
                }

                override fun onError(code: String?, error: String?) {
                    hideLoadingDialog()
                    showResult(false, error)
                }
            })
    }

    override fun onItemClick(item: PasswordAcquireBean, position: Int) {
        val intent = Intent(this, OneLockPasswordDetailActivity::class.java)
        intent.putExtra("devId", devId)
        intent.putExtra("pwd_bean", item)
        // Returned in the result, this position is how onActivityResult finds the row again.
        intent.putExtra("pwd_bean_pos", position)
        startActivityForResult(intent, REQUEST_DETAIL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val extras = data?.extras
        // Anything other than an OK result from the detail screen with extras leaves the list as
        // it is.
        if (requestCode != REQUEST_DETAIL || resultCode != Activity.RESULT_OK || extras == null) {
            return
        }
        val position = extras.getInt("pwd_bean_pos", -1)
        // A position of -1 or past the end of the list gives null, and the result is ignored.
        val item = adapter.data.getOrNull(position) ?: return
        // deleted is checked first, so a result carrying both flags removes the row.
        if (extras.getBoolean("deleted")) {
            onPasswordDeleted(item)
        } else if (extras.getBoolean("edited")) {
            adapter.renameItem(position, extras.getString("pwd_name"))
        }
    }

    override fun showPasswordList(data: List<PasswordAcquireBean>, append: Boolean) {
        if (append) adapter.appendData(data) else adapter.replaceData(data)
    }

    override fun showLoadingDialog() {
        LoadingDialogUtils.showLoading(this)
    }

    override fun hideLoadingDialog() {
        LoadingDialogUtils.dismissLoading()
    }

    override fun onPasswordDeleted(deletedItem: PasswordAcquireBean) {
        // The item came from adapter.data, so indexOf, which uses equals, finds its current row.
        adapter.removeItem(adapter.data.indexOf(deletedItem))
    }

    override fun showResult(success: Boolean, message: String?) {
        ToastUtils.showToast(this, message)
    }

    override fun onDestroy() {
        passwordManager.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Rows per request; a reply of exactly this many sets hasMore.
         */
        private const val PAGE_SIZE = 20
        /**
         * Request code of the detail screen, matched in onActivityResult.
         */
        private const val REQUEST_DETAIL = 1
    }
}
