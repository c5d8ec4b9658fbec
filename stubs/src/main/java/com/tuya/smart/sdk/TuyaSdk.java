/* Stand-in for the SDK's application holder. */
package com.tuya.smart.sdk;

import android.app.Application;

import de.greenrobot.event.EventBus;

public final class TuyaSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
