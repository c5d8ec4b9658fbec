package com.tuya.smart.manager.checkin.record.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordListBean;

/**
 * View for the check-in record lists: the record screen (title, refresh of its pages) and each
 * list page (check-in records, check-out records). The first page and later pages come through the
 * same callbacks; each page keeps its own page index.
 */
public interface IAmCheckInRecordView extends IView {
    void showLoading();

    void hideLoading();

    void onCheckInRecordsLoaded(CheckInRecordListBean bean);

    void onCheckOutRecordsLoaded(CheckInRecordListBean bean);

    default void onRecordsLoadFailed(String errorInfo) {
    }

    default void refresh() {
    }

    default void setRoomTitle(String roomDeploy) {
    }

    default void refreshRecordList() {
    }
}
