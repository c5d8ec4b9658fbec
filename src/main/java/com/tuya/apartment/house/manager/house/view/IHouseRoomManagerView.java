package com.tuya.apartment.house.manager.house.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.apartment.merchant.api.bean.GroupRoomsBean;

/**
 * Contract for the room-manager screen: house number, grouped rooms and community name.
 */
public interface IHouseRoomManagerView extends IView {
    void showHouseNumber(String houseNumber);
    void showGroupRooms(GroupRoomsBean roomItemBeanList);
    void showCommunity(String community);
    void finishActivity();
}
