/* Stand-in for the SDK's device service: told when devices were added to the home; it tells its listeners. */
package com.tuya.smart.commonbiz.api;

import java.util.List;

import unnamed.BaseService;

public abstract class AbsDeviceService extends BaseService {
    public abstract void onDevicesAdded(List<String> devIds, boolean refresh);

    public abstract void registerDeviceListener(OnDeviceServiceListener listener);
}
