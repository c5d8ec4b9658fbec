/*
 * Decides whether device information may be shown. The lock record comes from the lock data
 * manager, or else from DeviceInfoHolder. Any auth type except OTHERS is allowed.
 */
package com.tuya.onelock.panel.presenter

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService
import unnamed.AuthType
import unnamed.DeviceInfoHolder
import unnamed.OneLockManagers

class OneLockPanelUsecase : PanelMoreUseCaseService() {



  override fun isDeviceInfoAllowed(deviceId: String?): Boolean {
    val devInfoBean = OneLockManagers.getLockDataManager().getDev(deviceId)
        ?: DeviceInfoHolder.getDeviceInfo() ?: run {
      L.e("OneLockPanelUsecase", "devInfoBean == null")
      return false
    }
    // Example: OWNER gives true, OTHERS gives false, and no record from either source has already
    // returned false.
    return devInfoBean.authType != AuthType.OTHERS
  }
}
