/*
 * Base for mesh listeners that answers onStatusChanged with nothing, so subclasses implement only
 * the remaining callbacks.
 */
package unnamed;

import com.tuya.smart.sdk.api.IMeshDevListener;

/**
 * A mesh status listener that overrides only what it needs.
 */
public abstract class MeshDevListener implements IMeshDevListener {
    @Override
    public void onStatusChanged(java.util.List<String> onlineIds, java.util.List<String> offlineIds, String gwId) {
    }
}
