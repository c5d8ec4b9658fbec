/*
 * Callback contract that receives a ShopRefreshBean through its single onEvent method.
 */
package com.tuya.apartment.apartmentmerchantbase.event;

import unnamed.ShopRefreshBean;

public interface ShopRefreshEvent {
    void onEvent(ShopRefreshBean eventBean);
}
