/* Stand-in for the activator SDK's listener of a pairing's results: the devices bound and those refused. */
package com.tuya.smart.activator.bind.success.interfaces;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IDeviceResultListener {
    void onDeviceResult(List<DeviceBean> devices, List<TyDeviceActiveLimitBean> failures);
}
