/*
 * Callback a screen implements to receive the tenant that was just added.
 */
package com.tuya.smart.manager.addtenant.IView;

import com.tuya.smart.manager.bean.TenantBean;

public interface IAddTenantView {
    void onTenantAdded(TenantBean tenantBean);
}
