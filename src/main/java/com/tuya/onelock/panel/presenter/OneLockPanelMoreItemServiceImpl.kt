/*
 * Handles taps on the one-lock More menu items. Device information opens DevInfoActivity; removal
 * runs a chain of confirmation dialogs that ends in one of two key-manager calls. onItemClick
 * stores the context and devId in fields that every dialog and callback reads afterward, so no
 * dialog method may run before it. Owners choose between unbinding and unbinding with data
 * cleared, while members go straight to a confirm dialog. Unbinding uses
 * keyManager.updateKeyDevice and clearing uses keyManager.deleteKey. Both success paths clear
 * DataCacheUtil and route to the home page with a removal request.
 */
package com.tuya.onelock.panel.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tuya.onelock.sdk.common.api.ITYResultCallback
import com.tuya.onelock.sdk.device.api.IKeyManager
import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.panel.base.activity.DevInfoActivity
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreItemClickService
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import unnamed.R
import unnamed.AuthType
import unnamed.DataCacheUtil
import unnamed.LockKeyMqttManager
import unnamed.IAction
import unnamed.LoadingDialogUtils
import unnamed.PanelRouteBuilder
import unnamed.RouteManager
import unnamed.SelfRemoveEvent
import unnamed.ToastUtils
import unnamed.OneLockManagers

class OneLockPanelMoreItemServiceImpl : PanelMoreItemClickService() {

  private val logTag = "OneLockPanelMoreItemServiceImpl"
  /**
   * Set on each device click and read by the dialogs and result callbacks; a later click replaces
   * it.
   */
  private var context: Context? = null

  init {
    PluginManager.service(ITuyaDevicePlugin::class.java)
  }

  /**
   * One key manager per service instance, used for both the unbind and the delete request.
   */
  val keyManager: IKeyManager =
      OneLockManagers.newKeyManager()

  /**
   * Reading this before the first onItemClick throws UninitializedPropertyAccessException.
   */
  private lateinit var devId: String

  override fun onItemClick(context: Context?, actionId: Int, action: IAction?, deviceBean: DeviceBean?, isGroup: Boolean) {
    this.context = context
    devId = deviceBean!!.devId
    // Without a lock record for this device, the click is logged and dropped, the device info
    // action included.
    val devInfo = OneLockManagers.getLockDataManager().getDev(devId) ?: run {
      L.e(logTag, "mDevInfoBean == null")
      return
    }

    when (action!!.action) {
      R.id.action_remove -> {
        // Removal proceeds only when the item's param maps to REMOVE_DEVICE; the owner check then
        // picks between the option list and a single confirm.
        if (RemoveEnum.to(action.param) == RemoveEnum.REMOVE_DEVICE) {
                    if (devInfo.authType == AuthType.OWNER) {
                        showRemoveOptionsDialog()
                    } else {
                        showUnbindConfirmDialogForMember()
                    }
        }
      }
      // Any other action id falls through the when without effect.
      R.id.action_dev_info -> DevInfoActivity.showDevInfo(context as Activity?, devId)
    }
  }

  /**
   * Members get no clean-data option; confirming unbinds directly.
   */
  private fun showUnbindConfirmDialogForMember() {
    FamilyDialogUtils.showConfirmAndCancelDialog((context as Activity),
        context!!.resources.getString(R.string.ty_panel_confirm_unbind_device),
        context!!.resources.getString(R.string.ty_lock_device_confirm_remove),
        null, null, object : FamilyDialogUtils.ConfirmAndCancelListener {
          override fun onConfirmClick() {
            unbindLock()
          }

          override fun onCancelClick() {

          }
        })
  }

  /**
   * Same texts and outcome as the member dialog, reached from the owner's two-option list.
   */
  fun showUnbindConfirmDialog() {
    FamilyDialogUtils.showConfirmAndCancelDialog((context as Activity),
        context!!.resources.getString(R.string.ty_panel_confirm_unbind_device),
        context!!.resources.getString(R.string.ty_lock_device_confirm_remove),
        null, null, object : FamilyDialogUtils.ConfirmAndCancelListener {
          override fun onConfirmClick() {
            unbindLock()
          }

          override fun onCancelClick() {

          }
        })

  }

  /**
   * Confirming here removes nothing yet; it opens showFactoryResetDialog, so owners of one-option
   * devices confirm twice before deleteKey runs.
   */
  fun showUnbindAndCleanDialog() {
    FamilyDialogUtils.showConfirmAndCancelDialog((context as Activity),
        context!!.resources.getString(R.string.ty_panel_confirm_unbind_and_remove_data),
        context!!.resources.getString(R.string.ty_control_panel_factory_reset_info),
        null, null, object : FamilyDialogUtils.ConfirmAndCancelListener {
      override fun onConfirmClick() {
        showFactoryResetDialog()

      }

      override fun onCancelClick() {
      }
    })
  }

  private fun showRemoveOptionsDialog() {
    var options: Array<String?>
    val deviceBean =
        TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
    // Example: a BLE mesh device that is not SIG mesh Wi-Fi gets a one-slot array; a device
    // missing from the home data, or any other type, gets two slots.
    options = if (deviceBean != null && deviceBean.isBleMesh && !deviceBean.isSigMeshWifi) {
      arrayOfNulls(1)
    } else {
      arrayOfNulls(2)
    }
    // Mesh设备只允许 解绑并清空设备数据
    if (options.size == 1) {
      options[0] = context!!.getString(R.string.ty_remove_binding_and_clean_data)
    } else {
      options[0] = context!!.getString(R.string.ty_remove_binding)
      options[1] = context!!.getString(R.string.ty_remove_binding_and_clean_data)
    }
    FamilyDialogUtils.showSingleChooseDialog(
        context, "", "",
        options, context!!.getString(R.string.cancel),
        object : FamilyDialogUtils.SingleChooseListener {
          override fun onChoose(position: Int) {
            if (position == 0) {
              // 有两个选项时，position==0为解绑
              // 单元素数组时，只有一个选项，解绑并清空设备数据
              if (options.size == 1) {
                showUnbindAndCleanDialog()
              } else {
                showUnbindConfirmDialog()
              }
            } else {
              // Position 1 exists only with two options and goes straight to the delete
              // confirmation, skipping the intermediate dialog.
              showFactoryResetDialog()
            }
          }

          override fun onCancelClick() {}
        })
  }

  fun showFactoryResetDialog() {
    FamilyDialogUtils.showConfirmAndCancelDialog((context as Activity),
        context!!.resources.getString(R.string.ty_panel_confirm_unbind_and_remove_data),
        context!!.resources.getString(R.string.ty_control_panel_factory_reset_info),
        null, null, object : FamilyDialogUtils.ConfirmAndCancelListener {
      override fun onConfirmClick() {
        // The loading dialog is dismissed on both outcomes before any further UI is shown.
        LoadingDialogUtils.showLoading(context, R.string.ty_control_panel_factory_reseting)
        // On success the cache is cleared and the home page is asked to remove the device; on
        // failure the error code becomes the dialog title, and nothing is cleared or routed.
        keyManager.deleteKey(devId, object : ITYResultCallback {
          override fun onSuccess() {
            LoadingDialogUtils.dismissLoading()
            DataCacheUtil.clear()
            openHomeAndRemove()
          }

          override fun onError(code: String?, error: String?) {
            LoadingDialogUtils.dismissLoading()
            FamilyDialogUtils.showConfirmDialog(
                context,
                code,
                context!!.getString(R.string.ty_control_panel_factory_reset_fail),
                null
            )
          }
        })
      }

      override fun onCancelClick() {
      }
    })
  }

  /**
   * Opens the home page and asks it to remove this device.
   */
  private fun openHomeAndRemove() {
    // devId is a field, so it still holds the id after the callers run DataCacheUtil.clear().
    val bundle = Bundle()
    bundle.putBoolean("selfRemove", true)
    bundle.putString("devId", devId)
    val routeBuilder = PanelRouteBuilder(context, "home")
    routeBuilder.extras = bundle
    routeBuilder.putString("killOther", "true")
    RouteManager.open(routeBuilder)
  }

  /**
   * Group clicks are ignored.
   */
  override fun onItemClick(context: Context?, actionId: Int, action: IAction?, groupBean: GroupBean?, isGroup: Boolean) {

  }

  private fun unbindLock() {
    LoadingDialogUtils.showLoading(context)
    // SelfRemoveEvent() is posted before the request starts; only the error path posts a second
    // event, SelfRemoveEvent(false).
    TuyaSmartSdk.getEventBus().post(SelfRemoveEvent())
    // Read again from the lock data manager rather than passed in from onItemClick.
    val devInfo = OneLockManagers.getLockDataManager().getDev(devId)
    // On success the device is also dropped from LockKeyMqttManager before the cache is cleared
    // and the home page is opened.
    keyManager.updateKeyDevice(devInfo.keyId, devId, DataCacheUtil.getGid(), object : ITYResultCallback {
      override fun onSuccess() {
        LoadingDialogUtils.dismissLoading()
        ToastUtils.showToast(context, R.string.device_has_unbinded)
        LockKeyMqttManager.getInstance().removeDevice(devId)
        DataCacheUtil.clear()
        openHomeAndRemove()

      }

      override fun onError(code: String?, error: String?) {
        LoadingDialogUtils.dismissLoading()
        FamilyDialogUtils.showConfirmDialog(context, code, context!!.getString(R.string.fail) + " " + error, null)
        TuyaSmartSdk.getEventBus().post(SelfRemoveEvent(false))
      }
    })
  }

}
