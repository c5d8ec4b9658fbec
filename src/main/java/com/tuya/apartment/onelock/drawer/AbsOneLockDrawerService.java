package com.tuya.apartment.onelock.drawer;

import android.content.Context;

import unnamed.BaseService;
import unnamed.BaseActivity;

/**
 * Opens the one-lock drawer from a host activity or any context.
 */
public abstract class AbsOneLockDrawerService extends BaseService {
    public abstract void showDrawer(BaseActivity mActivity);

    public abstract void showDrawer(Context context);
}
