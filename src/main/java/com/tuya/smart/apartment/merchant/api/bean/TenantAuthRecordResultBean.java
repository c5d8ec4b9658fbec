/*
 * Wraps one page of TenantAuthRecordBean entries in a single list field. The list is null until
 * set and is returned as stored, without a copy.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

/**
 * One page of check-ins of a tenant.
 */
public class TenantAuthRecordResultBean {
    private List<TenantAuthRecordBean> list;

    public List<TenantAuthRecordBean> getList() {
        return list;
    }

    public void setList(List<TenantAuthRecordBean> list) {
        this.list = list;
    }

}
