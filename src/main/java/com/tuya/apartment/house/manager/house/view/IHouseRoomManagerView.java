package com.tuya.apartment.house.manager.house.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;

/**
 * Contract for the room-manager screen: tips, grouped rooms and short toasts.
 */
public interface IHouseRoomManagerView extends IView {
    void showTip(String tips);
    void showGroupRooms(GroupRoomsBean roomItemBeanList);
    void showToast(String msg);
    void finishActivity();
}
