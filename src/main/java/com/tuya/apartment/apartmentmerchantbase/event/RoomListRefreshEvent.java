/*
 * Callback contract that receives a RoomListRefreshBean through its single onEvent method.
 */
package com.tuya.apartment.apartmentmerchantbase.event;

import unnamed.RoomListRefreshBean;

public interface RoomListRefreshEvent {
    void onEvent(RoomListRefreshBean eventBean);
}
