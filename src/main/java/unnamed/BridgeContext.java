/*
 * Mutable holder for one bridge call, bundling a name, an arbitrary payload, the activity and its
 * ActivityRouter; each getter returns its public field as stored.
 */
package unnamed;

import android.app.Activity;

public class BridgeContext {
    public String name;
    public Activity activity;
    public ActivityRouter router;
    public Object payload;

    public BridgeContext(String name, Object payload, Activity activity, ActivityRouter router) {
        this.name = name;
        this.activity = activity;
        this.router = router;
        this.payload = payload;
    }

    public Activity getActivity() {
        return activity;
    }

    public Object getPayload() {
        return payload;
    }

    public String getName() {
        return name;
    }

    public ActivityRouter getRouter() {
        return router;
    }
}
