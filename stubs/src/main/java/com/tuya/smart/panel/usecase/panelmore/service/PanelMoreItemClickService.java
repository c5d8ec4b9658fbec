/* Stand-in for the panel-more module's service that handles a tap on an app's menu item. */
package com.tuya.smart.panel.usecase.panelmore.service;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import unnamed.BaseService;
import unnamed.IAction;

public abstract class PanelMoreItemClickService extends BaseService {
    public abstract void onItemClick(Context context, int actionId, IAction action, DeviceBean deviceBean, boolean isGroup);

    public abstract void onItemClick(Context context, int actionId, IAction action, GroupBean groupBean, boolean isGroup);
}
