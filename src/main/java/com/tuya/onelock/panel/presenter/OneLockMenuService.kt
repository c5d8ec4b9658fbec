/*
 * Supplies one-lock entries for the panel's More menu for single devices, chosen by menu key. It
 * returns either a footer remove item or a device information item. Group queries get no items.
 * The menu action callbacks here have empty bodies.
 */
package com.tuya.onelock.panel.presenter

import android.content.Context
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum
import com.tuya.smart.panel.usecase.panelmore.service.IMenuItemCallback
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreMenuService
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import unnamed.R
import unnamed.SettingsConfig

class OneLockMenuService : PanelMoreMenuService() {
  override fun getMenuBean(
      context: Context?,
      menuKey: String?,
      isGw: Boolean,
      dpId: DeviceBean?,
      dpValue: Float
  ): IMenuBean? {
    // With the literal on the left, a null menuKey fails both comparisons and yields null.
    return if ("onelock_footer" == menuKey) {
      // Only the footer item carries RemoveEnum.REMOVE_DEVICE, the value
      // OneLockPanelMoreItemServiceImpl compares against before offering removal.
      IMenuBean(
          context!!.getString(R.string.cancel_connect),
          "1",
          R.id.action_remove.toString(),
          dpValue,
          SettingsConfig.footerKey,
          RemoveEnum.REMOVE_DEVICE)
    } else if ("onelock_device_info" == menuKey) {
      // Same shape as the footer item, but with no RemoveEnum argument.
      IMenuBean(
          context!!.getString(R.string.ty_equipment_information),
          "1",
          R.id.action_dev_info.toString(),
          dpValue,
          SettingsConfig.deviceInfoKey)
    } else {
      null
    }
  }

  override fun onMenuAction(
      context: Context?,
      action: String?,
      isGw: Boolean,
      dpId: DeviceBean?,
      dpValue: Float,
      callback: IMenuItemCallback?
  ) {

  }

  /**
   * Groups have no one-lock menu entries.
   */
  override fun getMenuBean(
      context: Context?,
      action: String?,
      isGw: Boolean,
      dpId: GroupBean?,
      dpValue: Float
  ): IMenuBean? {
    return null
  }

  override fun onMenuAction(
      context: Context?,
      action: String?,
      isGw: Boolean,
      dpId: GroupBean?,
      dpValue: Float,
      callback: IMenuItemCallback?
  ) {

  }
}
