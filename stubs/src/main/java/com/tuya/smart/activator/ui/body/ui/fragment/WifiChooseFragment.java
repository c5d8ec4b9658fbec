/*
 * Stand-in for the activator SDK's Wi-Fi choice page: shows the Wi-Fi the phone is on, or that the
 * location permission or service is needed to read it.
 */
package com.tuya.smart.activator.ui.body.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.activator.ui.body.ui.contract.PermissionGrantListener;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;

import unnamed.R;

public class WifiChooseFragment extends BaseWifiChooseFragment implements PermissionGrantListener {
    private TextView wifiView;
    private boolean missing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wifiView = new TextView(requireContext());
        wifiView.setId(R.id.tv_wifi_current);
        wifiView.setPadding(48, 48, 48, 48);
        show();
        return wifiView;
    }

    private void show() {
        if (wifiView == null) {
            return;
        }
        String ssid = Wifi.getCurrentSsid();
        if (missing) {
            wifiView.setText(R.string.activator_wifi_need_location);
        } else if (TextUtils.isEmpty(ssid)) {
            wifiView.setText(R.string.activator_wifi_none);
        } else {
            wifiView.setText(getString(R.string.activator_wifi_current, ssid));
        }
    }

    @Override
    public void onPermissionGranted() {
        missing = false;
        show();
    }

    @Override
    public void onPermissionRevoked() {
        show();
    }

    @Override
    public void onPermissionStatusChanged(boolean missing) {
        this.missing = missing;
        show();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        show();
    }

    @Override
    public void onActivityRestart() {
        show();
    }
}
