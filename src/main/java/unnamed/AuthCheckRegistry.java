/*
 * Holds the sync and async checks in static copy-on-write lists and returns the lists themselves.
 * Callers register a check by adding to the list, and adding while the bridge iterates does not
 * disturb that iteration.
 */
package unnamed;

import com.tuyasmart.stencil.component.webview.jsbridge.AsyncAuthCheck;
import com.tuyasmart.stencil.component.webview.jsbridge.JSAPIAuthCheck;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The permission checks the JS bridge asks before it dispatches a page's call.
 */
public class AuthCheckRegistry {
    private static final List<JSAPIAuthCheck> SYNC_CHECKS = new CopyOnWriteArrayList<>();
    private static final List<AsyncAuthCheck> ASYNC_CHECKS = new CopyOnWriteArrayList<>();

    public static List<JSAPIAuthCheck> getSyncChecks() {
        return SYNC_CHECKS;
    }

    public static List<AsyncAuthCheck> getAsyncChecks() {
        return ASYNC_CHECKS;
    }
}
