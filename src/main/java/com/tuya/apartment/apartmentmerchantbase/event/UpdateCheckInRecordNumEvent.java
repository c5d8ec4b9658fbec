/*
 * Callback contract that receives an UpdateCheckInRecordNumBean through its single onEvent method.
 */
package com.tuya.apartment.apartmentmerchantbase.event;

import unnamed.UpdateCheckInRecordNumBean;

public interface UpdateCheckInRecordNumEvent {
    void onEvent(UpdateCheckInRecordNumBean eventBean);

}
