/*
 * Callback contract that receives a HousingResourceTabRefreshBean through its single onEvent
 * method.
 */
package com.tuya.apartment.apartmentmerchantbase.event;

import unnamed.HousingResourceTabRefreshBean;

public interface HousingResourceTabRefreshEvent {
    void onEvent(HousingResourceTabRefreshBean eventBean);
}
