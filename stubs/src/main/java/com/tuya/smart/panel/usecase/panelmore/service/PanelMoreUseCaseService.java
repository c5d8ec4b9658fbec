/* Stand-in for the panel-more module's service that says whether the user may see the device's details. */
package com.tuya.smart.panel.usecase.panelmore.service;

import unnamed.BaseService;

public abstract class PanelMoreUseCaseService extends BaseService {
    public abstract boolean isDeviceInfoAllowed(String deviceId);
}
