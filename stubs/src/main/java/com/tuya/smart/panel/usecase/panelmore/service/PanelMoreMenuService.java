/* Stand-in for the panel-more module's service that builds the menu items of an app's config keys. */
package com.tuya.smart.panel.usecase.panelmore.service;

import android.content.Context;

import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import unnamed.BaseService;

public abstract class PanelMoreMenuService extends BaseService {
    /** The item of the config key for the device, or null for a key it does not build. */
    public abstract IMenuBean getMenuBean(Context context, String menuKey, boolean isGw, DeviceBean deviceBean, float dpValue);

    public abstract void onMenuAction(Context context, String action, boolean isGw, DeviceBean deviceBean, float dpValue, IMenuItemCallback callback);

    public abstract IMenuBean getMenuBean(Context context, String menuKey, boolean isGw, GroupBean groupBean, float dpValue);

    public abstract void onMenuAction(Context context, String action, boolean isGw, GroupBean groupBean, float dpValue, IMenuItemCallback callback);
}
