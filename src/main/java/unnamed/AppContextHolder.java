/*
 * Keeps the Application passed to init in a static field. All three context getters return that
 * same object, or null before init runs, and the service getters forward to ServiceManager's
 * single instance.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for code that has no context of its own.
 */
public final class AppContextHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static ServiceManager getServiceManager() {
        return ServiceManager.getInstance();
    }

    public static <T> T getService(String name) {
        return ServiceManager.getInstance().getService(name);
    }
}
