/*
 * Maps route names to ActivityRouter objects and opens a route from a PanelRouteBuilder carrying
 * context, target, extras and request code. open strips the app's scheme prefix and looks the name
 * up. An unregistered target that looks like a url goes to the web view screen; anything else is
 * logged and rejected. sendEvent hands an event to every registered router in registration order,
 * whether or not it owns any names. Both maps are static and filled only by register, so a route
 * opens only after its router has registered.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The router: each route name is registered at start-up with the route class that opens it.
 */
public final class RouteManager {
    /**
     * Maps a route name to its router; registering the same name again replaces the earlier
     * router.
     */
    private static final Map<String, ActivityRouter> ROUTES = new HashMap<>();
    /** Every registered route class, also those with no route names (they only take events). */
    private static final Map<Class<?>, ActivityRouter> ROUTERS = new LinkedHashMap<>();

    private RouteManager() {
    }

    public static void register(ActivityRouter router, String... targets) {
        // Keyed by class, so a second instance of the same router class replaces the first. It
        // keeps the first one's place in sendEvent's order.
        ROUTERS.put(router.getClass(), router);
        for (String target : targets) {
            ROUTES.put(target, router);
        }
    }

    public static PanelRouteBuilder build(Context context, String target) {
        return new PanelRouteBuilder(context, target);
    }

    public static PanelRouteBuilder build(Context context, String target, Bundle bundle) {
        return build(context, target).withExtras(bundle);
    }

    public static PanelRouteBuilder build(Context context, String target, Bundle bundle, int requestCode) {
        return build(context, target, bundle).setRequestCode(requestCode);
    }

    /**
     * Opens the route (a url target opens in the browser screen); an unknown one is logged and
     * dropped. Returns whether a route class took it.
     */
    public static boolean open(PanelRouteBuilder builder) {
        // Only a leading app scheme is removed: the app-scheme form of a route name looks up the
        // bare name. A target with another scheme keeps it, and unless it is registered as it
        // stands, it falls into the url branch.
        String target = builder.target.replaceFirst("^tuyaSmart://", ""); // the app's own scheme names a route
        ActivityRouter router = ROUTES.get(target);
        // Registered names take precedence over the url branch. The web view screen gets the
        // original target, scheme included.
        if (router == null && target.contains("://")) {
            // a url: the browser screen shows it
            builder.context.startActivity(new Intent(builder.context, WebViewActivity.class)
                    .putExtras(builder.extras).putExtra("Uri", builder.target)
                    .addFlags(builder.context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
        if (router == null) {
            Log.w("RouteManager", "no route for " + target);
            return false;
        }
        // The router receives the stripped name, so one router can serve several names.
        router.route(builder.context, target, builder.extras, builder.requestCode);
        return true;
    }

    public static boolean open(Context context, String target) {
        return open(build(context, target));
    }

    /** Hands an event to every registered route class (ActivityRouter.invokeEvent). */
    public static void sendEvent(String eventName, Bundle data) {
        for (ActivityRouter router : ROUTERS.values()) {
            router.invokeEvent(eventName, data);
        }
    }
}
