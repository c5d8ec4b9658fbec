/*
 * Callbacks the unlock record presenter makes while paging: loading state, the rows so far, and
 * the empty, end-of-data and failed-page outcomes.
 */
package com.tuya.apartment.house.manager.room.view;

import com.tuya.apartment.house.manager.bean.UnlockRecordListItemBean;
import com.tuya.smart.android.mvp.view.IView;

import java.util.List;

/** The unlock record screen as its presenter sees it. */
public interface IUnlockRecordView extends IView {
    void showLoading();

    void hideLoading();

    /** All rows loaded so far. */
    void onRecordsLoaded(List<UnlockRecordListItemBean> list);

    void showEmpty();

    void onNoMoreData();

    /** The page asked for did not load. */
    void onRecordsLoadFailed();
}
