/*
 * Wraps one page of TenantAuthBean entries in a list field that is null until set and returned as
 * stored.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

/**
 * One page of tenants.
 */
public class TenantAuthSearchResultBean {
    private List<TenantAuthBean> list;

    public List<TenantAuthBean> getList() {
        return list;
    }

    public void setList(List<TenantAuthBean> list) {
        this.list = list;
    }

}
