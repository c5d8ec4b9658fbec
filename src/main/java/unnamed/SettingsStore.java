/*
 * Holds key-value settings and fills in defaults lazily on the first read. The initialized flag
 * makes sure defaults are considered only once, and they never overwrite a value already present.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsStore {
	
	public final Map<String, Object> settings = new HashMap<String, Object>();
	public final AtomicBoolean initialized = new AtomicBoolean(false);
	
	
	public final synchronized boolean isAssetOnlyUpdates() {
		// Only the first call can seed the default. If a value was stored before then, it is left
		// untouched.
		if (initialized.compareAndSet(false, true) && !settings.containsKey("assetOnlyUpdates")) this.initDefaults();
		Object val = settings.get("assetOnlyUpdates");
		// A missing or non-Boolean value reads as false.
		return (val instanceof Boolean)
			? (Boolean) val
			: false;
	}
	
	
	public final synchronized void initDefaults() {
		settings.put("assetOnlyUpdates", false);
	}

}
