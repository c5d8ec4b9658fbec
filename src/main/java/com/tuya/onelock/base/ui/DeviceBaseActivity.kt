/*
 * Base screen for device pages that reacts when the current user's lock key changes. While the
 * page is resumed it listens on KeyChangeManager. Each change is turned into a dialog title from
 * its change type and authType and shown as a confirm dialog. Confirming, or having no title at
 * all, opens the home route and closes other pages. A SelfRemoveEvent on the SDK event bus,
 * registered from onCreate to onDestroy, sets a flag that mutes key-change handling. On resume the
 * page also fetches the home id again when the cache holds 0.
 */
package com.tuya.onelock.base.ui

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import com.tuya.onelock.base.event.SelfDeleteEvent
import com.tuya.onelock.sdk.common.api.ICommonResultCallback
import com.tuya.onelock.sdk.device.api.IKeyChangeListener
import com.tuya.onelock.sdk.device.bean.KeyInfoChangedBean
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.BaseActivity
import unnamed.ChangeType
import unnamed.DataCacheUtil
import unnamed.KeyChangeManager
import unnamed.OneLockManagers
import unnamed.PanelRouteBuilder
import unnamed.R
import unnamed.RouteManager
import unnamed.SelfRemoveEvent

abstract class DeviceBaseActivity : BaseActivity(), IKeyChangeListener, SelfDeleteEvent {

    private val TAG = "DeviceBaseActivity"

    /**
     * The key dialog now on screen. It is dismissed before a new one replaces it, so this activity
     * keeps at most one open.
     */
    private var dialog: Dialog? = null
    /**
     * Set from SelfRemoveEvent. While it is true, onKeyChanged ignores every change.
     */
    private var isSelfRemoving: Boolean = false

    /**
     * Only logs, and registers nothing.
     */
    fun initListener(devId: String?) {
        L.d(TAG, "initListener devId: $devId")
    }

    /************************** 钥匙状态相关 */

    open fun goHome(keyInfoChangedBean: KeyInfoChangedBean) {
        val bundle = Bundle()
        // Only ADD and COVER pass devId and keyId to the home route. Every other change opens home
        // with an empty bundle.
        when (keyInfoChangedBean.changeTypeEnum) {
            ChangeType.ADD, ChangeType.COVER -> {
                bundle.putString("devId", keyInfoChangedBean.devId)
                bundle.putLong("keyId", keyInfoChangedBean.keyId)
            }
            else -> {

            }
        }
        PanelRouteBuilder(this, "home").apply {
            withExtras(bundle)
            putString("killOther", "true")
            RouteManager.open(this)
        }
    }

    fun handleKeyChanged(keyInfoChangedBean: KeyInfoChangedBean) {
        // authType "1" 为管理员钥匙，"2" 为普通钥匙
        val dialogTitle = when (keyInfoChangedBean.changeTypeEnum) {
            ChangeType.INVALID -> when (keyInfoChangedBean.authType) {
                "1" -> {
                    getString(R.string.ty_lock_key_manager_has_expired)
                }
                "2" -> {
                    getString(R.string.ty_lock_key_normal_has_expired)
                }
                else -> {
                    null
                }
            }
            ChangeType.DEL -> when (keyInfoChangedBean.authType) {
                "1" -> {
                    getString(R.string.ty_lock_key_manager_has_removed)
                }
                "2" -> {
                    getString(R.string.ty_lock_key_normal_has_removed)
                }
                else -> {
                    null
                }
            }
            ChangeType.COVER -> when (keyInfoChangedBean.authType) {
                "1" -> {
                    getString(R.string.ty_lock_key_manager_has_covered)
                }
                "2" -> {
                    getString(R.string.ty_lock_key_normal_has_covered)
                }
                else -> {
                    null
                }
            }
            else -> null
        }
        L.i(
            TAG, "parse message :" + this + "  "
                    + keyInfoChangedBean.devId
                    + keyInfoChangedBean.changeType
        )
        showKeyDialog(keyInfoChangedBean, dialogTitle)
    }

    open fun setSelfRemoving(selfRemove: Boolean) {
        isSelfRemoving = selfRemove
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TuyaSmartSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSmartSdk.getEventBus().unregister(this)
    }

    override fun onEventMainThread(event: SelfRemoveEvent) {
        setSelfRemoving(event.isSelfRemove)
    }

    override fun onPause() {
        super.onPause()
        // Listening only while resumed means a page in the background never shows the key dialog.
        // onResume registers it again.
        KeyChangeManager.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        KeyChangeManager.registerListener(this)
        val gid = DataCacheUtil.getGid()
        // 没有gid，重新从接口获取
        if (gid != null && gid == 0L) {
            fetchGid()
        }
    }

    open fun isSelfRemoving(): Boolean = isSelfRemoving

    fun fetchGid() {
        OneLockManagers.getHomeInfo().getCurrentHomeId(object : ICommonResultCallback<Long> {
            override fun onSuccess(gid: Long?) {
                // A null or 0 result is logged and not cached, so the next onResume asks again.
                if (gid == null || gid == 0L) {
                    L.e(TAG, "gid == $gid")
                } else {
                    DataCacheUtil.setGid(gid)
                }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                L.e(TAG, "code:$errorCode  error:$errorMsg")
            }
        })
    }

    override fun onKeyChanged(bean: KeyInfoChangedBean?) {
        if (bean == null) {
            return
        }
        // Changes that arrive during self removal are dropped, not queued.
        if (isSelfRemoving()) {
            L.d(TAG, "onKeyChanged: isSelfRemove ${isSelfRemoving()}")
            return
        }
        handleKeyChanged(bean)
    }

    open fun showKeyDialog(keyInfoChangedBean: KeyInfoChangedBean, dialogTitle: String?) {
        // Dismisses first, even when no new dialog will follow.
        dialog?.dismiss()
        if (TextUtils.isEmpty(dialogTitle)) {
            // 没有钥匙变化对话框时，直接根据当前的changeTypeEnum进行跳转
            goHome(keyInfoChangedBean)
            return
        }
        dialog = FamilyDialogUtils.showConfirmDialog(this,
            "",
            dialogTitle,
            getString(R.string.ty_confirm),
            "",
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(value: Any?): Boolean {
                    // Cancel leaves the field set, so the next showKeyDialog call dismisses that
                    // dialog.
                    dialog = null
                    goHome(keyInfoChangedBean)
                    return true
                }

                override fun onCancel(value: Any?): Boolean {
                    return true
                }
            })
    }
}
