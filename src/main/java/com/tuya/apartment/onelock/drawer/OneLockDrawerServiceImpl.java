package com.tuya.apartment.onelock.drawer;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;

import unnamed.BaseActivity;
import unnamed.DrawerDialog;

public class OneLockDrawerServiceImpl extends AbsOneLockDrawerService {

    @Override
    public void showDrawer(BaseActivity mActivity) {
        new DrawerDialog(mActivity, null, false).show();
        // Both overloads store the one-lock mode under the same key. Readers of
        // "local_current_mode" rely on this exact value.
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
    }

    @Override
    public void showDrawer(Context context) {
        new DrawerDialog(context, null, false).show();
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
    }
}
