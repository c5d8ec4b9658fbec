package com.tuya.apartment.onelock.drawer;

import android.content.Context;

import unnamed.HostActivity;
import unnamed.OneLockDrawerDialog;
import unnamed.SettingsStore;

public class OneLockDrawerServiceImpl extends AbsOneLockDrawerService {

    @Override
    public void showDrawer(HostActivity mActivity) {
        new OneLockDrawerDialog(mActivity).show();
        // Both overloads store the one-lock mode under the same key. Readers of
        // "local_current_mode" rely on this exact value.
        SettingsStore.putString("local_current_mode", "local_current_mode_onelock");
    }

    @Override
    public void showDrawer(Context context) {
        new OneLockDrawerDialog(context).show();
        SettingsStore.putString("local_current_mode", "local_current_mode_onelock");
    }
}
