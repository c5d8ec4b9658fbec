/*
 * Callbacks the drawer presenter calls to fill in the user's avatar, name and account and the list
 * of locks, and to close the drawer when it is done.
 */
package com.tuya.onelock.onelock.drawer.view;

import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;

import java.util.List;

/**
 * The device drawer as its presenter drives it: the user's avatar, name and account, the locks.
 */
public interface IOneLockDrawerView {
    /** Shows the avatar at path. */
    void showAvatar(String path);

    /** Shows the user's name. */
    void showUserName(String name);

    /** Shows the user's account. */
    void showAccount(String account);

    void showDevices(List<SimpleDeviceBean> list);

    void dismiss();
}
