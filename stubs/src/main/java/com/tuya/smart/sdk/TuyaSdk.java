/* Stand-in for the SDK's application holder. */
package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public final class TuyaSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
        com.tuya.smart.android.network.TuyaSmartNetWork.mAppContext = app;
        com.tuya.smart.android.network.TuyaSmartNetWork.mAppId = app.getPackageName();
        try {
            com.tuya.smart.android.network.TuyaSmartNetWork.mAppVersion =
                    app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
        }
    }

    public static Application getApplication() {
        return application;
    }

    /** Whether the account logged in is outside mainland China (phone code other than 86). */
    public static boolean isForeginAccount() {
        return standin.Cloud.session != null && !"86".equals(String.valueOf(standin.Cloud.session.get("phoneCode")));
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
