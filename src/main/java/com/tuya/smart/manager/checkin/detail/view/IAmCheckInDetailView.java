/*
 * Detail screen contract: show and hide loading, show one check-in record, and supply the id of
 * the record to load.
 */
package com.tuya.smart.manager.checkin.detail.view;

import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;

public interface IAmCheckInDetailView {
    void showLoading();

    void hideLoading();

    void showDetail(CheckInRecordDetailBean recordDetailBean);

    String getCheckInId();
}
