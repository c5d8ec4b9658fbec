/*
 * Shows one lock key passed in through the intent and lets the user rename or delete it through
 * LockKeyApi, reporting changes back to the caller through the activity result. onCreate reads the
 * extras and resolves the user's auth type from the cached lock, then builds the API, the
 * listener, the toolbar and the views in that order. Both rename and delete start from a dialog
 * whose callback sends the request. The deleting flag ties handleDeleteSuccess to onKeyChanged so
 * that only the locally built removal event for the user's own key reaches the base class.
 */
package com.tuya.onelock.key.manager.activity

import unnamed.R

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tuya.onelock.base.ui.DeviceBaseActivity
import com.tuya.onelock.key.manager.bean.KeyDetailBean
import com.tuya.onelock.sdk.device.bean.KeyInfoChangedBean
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.sdk.api.ITuyaUser
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.interior.api.ITuyaUserPlugin
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import unnamed.AuthType
import unnamed.ChangeType
import unnamed.DataCacheUtil
import unnamed.DateTimeFormats
import unnamed.LockKeyApi
import unnamed.OneLockManagers
import unnamed.ToastUtils

class KeyDetailActivity : DeviceBaseActivity() {

    private lateinit var keyBusiness: LockKeyApi
    private lateinit var tvKeyName: TextView
    /**
     * Read from the "key_detail" extra; every later use goes through let, so each view and action
     * is skipped while it is null.
     */
    private var keyDetail: KeyDetailBean? = null
    /**
     * Taken from the cached lock for devId; stays null when that lock is not cached, which
     * disables renaming.
     */
    private var authType: AuthType? = null
    /**
     * The key's list index in the caller; -1 means none was passed, and then no position extra is
     * put in the result.
     */
    private var position = -1
    private var devId: String = ""
    /**
     * Set just before the remove request and cleared only on failure, so a removal event that
     * arrives during or after a successful delete is checked in onKeyChanged.
     */
    private var deleting = false
    private lateinit var context: Context

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.ty_lock_key_detail)
        // The delete action is added whatever the user's role.
        addActionIcon(R.drawable.menu_reset, View.OnClickListener { showDeleteDialog() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_key_detail)
        context = this@KeyDetailActivity
        keyDetail = intent?.getSerializableExtra("key_detail") as KeyDetailBean
        devId = intent?.getStringExtra("devId") ?: ""
        position = intent?.getIntExtra("position", -1) ?: -1
        val lockDetail = OneLockManagers.getLockDataManager().getDev(devId)
        authType = lockDetail?.authType

        // Must be created before initViews wires the dialogs, and before onDestroy releases it.
        keyBusiness = LockKeyApi()
        initListener(devId)
        initToolbar()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        keyBusiness.onDestroy()
    }

    private fun initViews() {
        tvKeyName = findViewById(R.id.tv_key_name)
        val tvKeyValidity: TextView = findViewById(R.id.tv_key_validity)
        val tvKeyFromToValidity: TextView = findViewById(R.id.tv_validity_form_to)
        val tvKeyReceiveAccount: TextView = findViewById(R.id.tv_key_received_account)
        val tvKeySendName: TextView = findViewById(R.id.tv_key_send_name)
        val tvKeySendTime: TextView = findViewById(R.id.tv_key_send_time)

        val ivKeyNameArrow: ImageView = findViewById(R.id.iv_key_name_arrow)
        val llKeyNameWrap: LinearLayout = findViewById(R.id.ll_key_name_wrap)

        // With no key detail, the layout keeps its default content.
        keyDetail?.let {
            tvKeyName.text = it.keyName
            tvKeyReceiveAccount.text = it.toAccount
            tvKeySendName.text = it.fromUserName
            tvKeySendTime.text = DateTimeFormats.formatTime(it.sendTime)

            // The type strings are compared literally, so "permanet" must match the value the
            // server sends exactly. Any type other than the two listed is shown as a range, with
            // both times formatted and joined as "start~end".
            when (it.keyType) {
                "permanet" -> {
                    tvKeyValidity.text = getString(R.string.ty_lock_forever)
                    tvKeyFromToValidity.visibility = View.GONE
                    tvKeyValidity.visibility = View.VISIBLE
                }
                "oneTime" -> {
                    tvKeyValidity.text = getString(R.string.ty_lock_once)
                    tvKeyFromToValidity.visibility = View.GONE
                    tvKeyValidity.visibility = View.VISIBLE
                }
                else -> {
                    val startTime = DateTimeFormats.formatTime(it.startTime)
                    val endTime = DateTimeFormats.formatTime(it.endTime)
                    tvKeyFromToValidity.text = "$startTime~$endTime"
                    tvKeyFromToValidity.visibility = View.VISIBLE
                    tvKeyValidity.visibility = View.GONE
                }
            }

            // An invalid key cannot be renamed, whatever the role.
            if (it.effectStatus == "invalid") {
                ivKeyNameArrow.visibility = View.GONE
                llKeyNameWrap.isClickable = false
            } else {
                // Only OWNER gets the arrow and the click handler; other roles, or a null auth
                // type, see a read-only name.
                if (authType == AuthType.OWNER) {
                    ivKeyNameArrow.visibility = View.VISIBLE
                    llKeyNameWrap.isClickable = true
                    llKeyNameWrap.setOnClickListener {
                        showEditNameDialog()
                    }
                } else {
                    ivKeyNameArrow.visibility = View.GONE
                    llKeyNameWrap.isClickable = false
                }
            }
        }
    }

    private fun showEditNameDialog() {
        FamilyDialogUtils.showInputDialog(context,
                getString(R.string.ty_lock_edit_name), "", "", "", "", "", object : FamilyDialogUtils.SaveListener {
            override fun onSave(value: String?): Boolean {
                value?.let {
                    // A 31-character name is refused here with a toast and no request is sent.
                    if (it.length > 30) {
                        ToastUtils.showToast(context, getString(R.string.ty_lock_max_length_30))
                        return false
                    }
                    // Inside this block `it` is still the new name, because the key detail is
                    // bound to `detail`.
                    keyDetail?.let { detail ->
                        keyBusiness.editDevKey(devId, detail.keyId, DataCacheUtil.getDefaultHomeId(), it,
                                object : Business.ResultListener<Boolean> {
                                    override fun onSuccess(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                                        L.d("key_manager", "===editor==success===$it===position:$position")
                                        // The label changes only after the server confirms the
                                        // rename.
                                        tvKeyName.text = it
                                        val intent = Intent()
                                        // With no position the intent is empty, but RESULT_OK is
                                        // still set.
                                        if (position != -1) {
                                            intent.putExtra("edit_position", position)
                                            intent.putExtra("edit_key_name", it)
                                        }
                                        // The screen stays open, so the caller receives this
                                        // result only once the user leaves.
                                        setResult(Activity.RESULT_OK, intent)
                                    }

                                    override fun onFailure(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                                        ToastUtils.showToast(context, businessResponse?.errorMsg.toString())
                                    }
                                })
                    }
                }
                // Returns true for a null name and when no request could be sent, and it does so
                // before the request finishes.
                return true
            }

            override fun onCancel() {}
        })
    }

    private fun showDeleteDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ty_lock_delete_key_ensure),
                "", "", "", object : FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onCancelClick() {
            }

            override fun onConfirmClick() {
                keyDetail?.let {
                    val keyId = it.keyId
                    // Raised before the request so that a removal event arriving while the call is
                    // in flight is already filtered.
                    deleting = true
                    keyBusiness.removeKeys(keyId, DataCacheUtil.getDefaultHomeId(), object : Business.ResultListener<Boolean> {
                        override fun onSuccess(businessResponse: BusinessResponse?, aBoolean: Boolean?, s: String?) {
                            handleDeleteSuccess()
                        }

                        override fun onFailure(businessResponse: BusinessResponse?,
                                               aBoolean: Boolean?, s: String?) {
                            // Cleared so that later removal events reach the base class again.
                            deleting = false
                            ToastUtils.showToast(context, businessResponse?.errorMsg.toString())
                        }
                    })
                }
            }

        })
    }

    /**
     * Handles a confirmed delete in one of two ways, depending on whether the key was sent to the
     * current user.
     */
    private fun handleDeleteSuccess() {
        val bean = KeyInfoChangedBean()
        val userService = PluginManager.service(ITuyaUserPlugin::class.java)
        val userInstance: ITuyaUser? = userService?.userInstance
        val user: User? = userInstance?.getUser()
        val currentUid: String? = user?.uid
        // The current uid comes from the user plugin; if it or the key's toUid cannot be resolved,
        // the key is treated as another user's key.
        if (currentUid != null && currentUid == keyDetail?.toUid) {
            // The deleted key belonged to the current user: report it as a key removal
            val authTypeStr = authType?.type?.toString() ?: ""
            bean.deviceId = devId
            bean.authType = authTypeStr
            // -1 marks a missing key detail.
            bean.keyId = keyDetail?.keyId ?: -1
            bean.oldKeyId = 0
            bean.changeType = "del"
            // Calls the base handler directly, which bypasses the filter in this class's
            // onKeyChanged; this branch neither finishes the screen nor sets a result.
            super.onKeyChanged(bean)
        } else {
            // The deleted key belonged to someone else, so the screen closes and hands the list
            // position back to the caller for removal.
            val intent = Intent()
            if (position != -1) {
                intent.putExtra("delete_position", position)
            }
            ToastUtils.showToast(applicationContext, R.string.ty_del_scene_succ)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Filters key-change events before passing them to the base class.
     */
    override fun onKeyChanged(bean: KeyInfoChangedBean?) {
        if (bean != null && deleting) {
            // Skip the removal event for the key this screen is deleting
            val userService = PluginManager.service(ITuyaUserPlugin::class.java)
            val userInstance: ITuyaUser? = userService?.userInstance
            val user: User? = userInstance?.getUser()
            val currentUid: String? = user?.uid
            // An event is dropped only when all of these hold: a delete is in progress, the key is
            // the current user's, the event is DEL and the key ids match. In that case
            // handleDeleteSuccess has already forwarded its own event, so this one would be a
            // duplicate.
            if (currentUid != null && currentUid == keyDetail?.toUid
                    && bean.changeTypeEnum == ChangeType.DEL && bean.keyId == keyDetail?.keyId) {
                return
            }
        }
        super.onKeyChanged(bean)
    }
}
