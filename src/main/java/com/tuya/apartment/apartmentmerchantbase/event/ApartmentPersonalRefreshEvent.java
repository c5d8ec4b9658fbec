/*
 * Callback contract that receives an ApartmentPersonalRefreshBean through its single onEvent
 * method.
 */
package com.tuya.apartment.apartmentmerchantbase.event;

import unnamed.ApartmentPersonalRefreshBean;

public interface ApartmentPersonalRefreshEvent {
    void onEvent(ApartmentPersonalRefreshBean eventBean);
}
