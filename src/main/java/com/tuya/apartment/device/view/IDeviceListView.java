/*
 * MVP view contract for a device list screen: it receives the shop list and the grouped device
 * list, and shows or hides progress.
 */
package com.tuya.apartment.device.view;

import com.tuya.apartment.device.bean.GroupedDeviceListBean;
import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;

import java.util.List;

public interface IDeviceListView extends IView {

    void showShopList(List<ShopListBean> shopList);

    void showDeviceList(List<GroupedDeviceListBean> deviceList);

    void showProgress();

    void hideProgress();
}
