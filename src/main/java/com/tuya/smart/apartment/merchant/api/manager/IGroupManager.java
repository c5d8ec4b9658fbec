/*
 * Declares one asynchronous query that delivers the lock group list through a typed result
 * callback.
 */
package com.tuya.smart.apartment.merchant.api.manager;

import com.tuya.smart.apartment.merchant.api.bean.OneLockGroupListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface IGroupManager {

    void getLockGroupList(final ITuyaResultCallback<OneLockGroupListBean> listener);

}
