/*
 * Listener called with a KeyInfoChangedBean that describes a changed key.
 */
package com.tuya.onelock.sdk.device.api;

import com.tuya.onelock.sdk.device.bean.KeyInfoChangedBean;

public interface IKeyChangeListener {
    /**
     * 钥匙变更监听
     */
    void onKeyChanged(KeyInfoChangedBean keyInfoChangedBean);
}
