/*
 * Callback contract that receives a ShopDeleteBean through its single onEvent method.
 */
package com.tuya.apartment.apartmentmerchantbase.event;

import unnamed.ShopDeleteBean;

public interface ShopDeleteEvent {
    void onEvent(ShopDeleteBean eventBean);
}
