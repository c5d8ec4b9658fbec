/*
 * Callbacks the tenant list screen receives while paging tenants or search matches: a page, load
 * start and finish, and the end of data.
 */
package com.tuya.apartment.tenant.view;

import com.tuya.smart.apartment.merchant.api.bean.TenantAuthBean;

import java.util.List;

public interface ITenantManageView {
    /** A page of tenants, or of the search's matches while searching. */
    void showTenants(List<TenantAuthBean> list);

    void onLoadStarted();

    void onLoadFinished();

    /** The page asked for was empty. */
    void onNoMoreData();
}
