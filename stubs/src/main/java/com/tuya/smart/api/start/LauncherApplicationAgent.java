/*
 * Stand-in for the SDK launcher's application agent: app-wide activity callbacks. A cross-activity
 * callback hears the app's first created/started activity and its last stopped/destroyed one.
 */
package com.tuya.smart.api.start;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.sdk.TuyaSdk;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void registerCrossActivityLifecycleCallback(final CrossActivityLifecycleCallback callback) {
        TuyaSdk.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            private int created;
            private int started;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (created++ == 0) callback.onCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) callback.onStarted(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) callback.onStopped(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (--created == 0) callback.onDestroyed(activity);
            }
        });
    }

    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    /** Activity callbacks that do nothing; subclasses override the ones they need. */
    public static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
