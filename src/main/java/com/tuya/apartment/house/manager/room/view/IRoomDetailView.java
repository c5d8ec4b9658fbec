/*
 * Callbacks the room detail presenter makes on its screen. They show the room's base info, tenants
 * and devices, toggle check-in, report the room's deletion and hand back a picked rent period.
 */
package com.tuya.apartment.house.manager.room.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.apartment.merchant.api.bean.RoomAuthInfosBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.RoomDeviceInfoBean;

import java.util.Date;
import java.util.List;

/** The room detail screen as its presenter sees it. */
public interface IRoomDetailView extends IView {
    void showRoomBaseInfo(RoomDetailBean.RoomBaseInfoBean roomBaseinfo, boolean showOpen);

    void showTenants(List<RoomAuthInfosBean> tenants);

    void showDevices(List<RoomDeviceInfoBean> devices);

    void setCheckInVisible(boolean isVisible);

    void onRoomDeleted();

    /** A rent period was picked in a date picker opened for type. */
    void onDateSelected(int type, Date startDate, Date endDate);
}
