/* Stand-in for the activator SDK's listener of the location permission, told by the Wi-Fi choice screen. */
package com.tuya.smart.activator.ui.body.ui.contract;

public interface PermissionGrantListener {
    void onPermissionGranted();

    void onPermissionRevoked();

    /** true: the permission or the location service is missing. */
    void onPermissionStatusChanged(boolean missing);
}
