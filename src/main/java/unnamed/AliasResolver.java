/*
 * Looks up a JS-bridge call in a static map by plugin and method joined with "::", so "device" and
 * "getInfo" look up "device::getInfo".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Other names of JS-bridge calls: "plugin::method" to the map of the plugin "name" and "method"
 * that take the call.
 */
public class AliasResolver {
    private static final Map<String, Map<String, String>> ALIASES = new HashMap<>();

    /** Returns null when the call has no alias. */
    public static synchronized Map<String, String> resolve(String pluginName, String methodName) {
        return ALIASES.get(pluginName + "::" + methodName);
    }
}
