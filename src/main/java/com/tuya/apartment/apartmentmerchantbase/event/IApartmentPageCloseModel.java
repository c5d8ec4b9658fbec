/*
 * Callback contract that receives an ApartmentPageCloseBean through its single onEvent method.
 */
package com.tuya.apartment.apartmentmerchantbase.event;

import unnamed.ApartmentPageCloseBean;

public interface IApartmentPageCloseModel {
    void onEvent(ApartmentPageCloseBean eventBean);
}
