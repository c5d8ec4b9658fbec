/* Stand-in for the migration module's progress-screen view: both gateways' icons and the state. */
package com.tuya.smart.migration.view;

public interface IMigrationLoadingView {
    void showDeviceIcons(String sourceUrl, String targetUrl);

    void showStatus(String status);
}
