package com.tuya.onelock.panel.presenter

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService
import unnamed.AuthType
import unnamed.DeviceInfoHolder
import unnamed.TuyaLockSDK

class OneLockPanelUsecase : PanelMoreUseCaseService() {



  /**
   * Falls back to DeviceInfoHolder when lock data lacks the device; false if neither has it,
   * otherwise true unless the role is OTHERS.
   */
  override fun b(deviceId: String?): Boolean {
    val devInfoBean = TuyaLockSDK.getLockDataManager().getDev(deviceId)
        ?: DeviceInfoHolder.getDeviceInfo() ?: run {
      L.e("OneLockPanelUsecase", "devInfoBean == null")
      return false
    }
    return devInfoBean.authType != AuthType.OTHERS
  }
}
