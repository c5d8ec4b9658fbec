/* Stand-in for the activator SDK's pairing-failure page when the device did not find the router. */
package com.tuya.smart.activator.ui.body.ui.fragment;

import unnamed.BleWifiOrAPErrorCode;
import unnamed.R;

public class ConfigFailureWithNotFoundRouterFragment extends ConfigFailureWithOtherFragment {

    public static ConfigFailureWithNotFoundRouterFragment newInstance(BleWifiOrAPErrorCode errorCode) {
        return withCode(new ConfigFailureWithNotFoundRouterFragment(), errorCode);
    }

    @Override
    protected int messageRes() {
        return R.string.activator_config_failure_router;
    }
}
