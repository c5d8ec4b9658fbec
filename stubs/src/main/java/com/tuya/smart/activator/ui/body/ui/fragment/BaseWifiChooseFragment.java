/* Stand-in for the activator SDK's Wi-Fi choice page base: told of a new intent and of the screen's restart. */
package com.tuya.smart.activator.ui.body.ui.fragment;

import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public abstract class BaseWifiChooseFragment extends HBaseFragment<BasePresenter> {
    public abstract void handleNewIntent(Intent intent);

    public abstract void onActivityRestart();
}
