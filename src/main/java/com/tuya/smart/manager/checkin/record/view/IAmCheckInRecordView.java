package com.tuya.smart.manager.checkin.record.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordListBean;

/**
 * View for the check-in record list. The first page and later pages come through separate
 * callbacks, showCheckInRecords and showMoreCheckInRecords.
 */
public interface IAmCheckInRecordView extends IView {
    void showLoading();
    void showError(String errorInfo);
    void showCheckInRecords(CheckInRecordListBean bean);

    void showMoreCheckInRecords(CheckInRecordListBean bean);
}
