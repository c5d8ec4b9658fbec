/*
 * Tracks the live activities through lifecycle callbacks: created ones are appended, destroyed
 * ones are removed, and the other callbacks do nothing. The list is static, so it is the same list
 * whichever holder object is registered.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created (registered with the application at
 * start-up).
 */
public final class ActivityHolder implements Application.ActivityLifecycleCallbacks {
    public static final ActivityHolder INSTANCE = new ActivityHolder();
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void finishAll() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }

    /** Finishes every activity but the ones of the given local class name. */
    public static void finishOthers(String localClassName) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Compares by exact local class name, which is the name without the app's package.
            if (!activity.getLocalClassName().equals(localClassName)) {
                activity.finish();
            }
        }
    }

    public static void clear() {
        finishAll();
        // Empties the list at once instead of waiting for each onActivityDestroyed to remove its
        // activity.
        ACTIVITIES.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ACTIVITIES.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ACTIVITIES.remove(activity);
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
}
