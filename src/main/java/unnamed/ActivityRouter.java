/*
 * Defines what route classes implement: route opens a target with a bundle and request code, while
 * invokeEvent is an empty hook to override.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of every route class: RouteManager hands it the routes registered for it at start-up.
 */
public abstract class ActivityRouter {

    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    /** An event sent through RouteManager.sendEvent; most route classes ignore it. */
    public void invokeEvent(String eventName, Bundle data) {
    }
}
