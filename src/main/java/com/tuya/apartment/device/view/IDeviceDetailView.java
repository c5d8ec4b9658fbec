/*
 * View contract through which a device detail screen receives its menu rows.
 */
package com.tuya.apartment.device.view;

import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;

import java.util.List;

public interface IDeviceDetailView {

    void showMenuBeans(List<BaseMenuBean> menuBeans);
}
