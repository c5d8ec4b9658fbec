/*
 * Callbacks a paged tenant authorization record list receives: each page's records, load start and
 * finish, and the end of data.
 */
package com.tuya.apartment.tenant.view;

import com.tuya.smart.apartment.merchant.api.bean.TenantAuthRecordBean;

import java.util.List;

public interface ITenantAuthRecordView {
    void showRecords(List<TenantAuthRecordBean> list);

    void onLoadStarted();

    void onLoadFinished();

    /** The page asked for was empty. */
    void onNoMoreData();
}
