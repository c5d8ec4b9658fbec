/*
 * Callback contract that receives a RoomDetailRefreshBean through its single onEvent method.
 */
package com.tuya.apartment.apartmentmerchantbase.event;

import unnamed.RoomDetailRefreshBean;

public interface RoomDetailRefreshEvent {
    void onEvent(RoomDetailRefreshBean eventBean);
}
