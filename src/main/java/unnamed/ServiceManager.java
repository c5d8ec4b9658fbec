/*
 * Keeps one process-wide map from names to service objects. register overwrites any earlier
 * service under the same name. getService casts to whatever type the caller expects, so a mismatch
 * fails at the caller's use of the result.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The service registry: services are registered at start-up under the name of the abstract class
 * their callers look them up by.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object service) {
        services.put(name, service);
    }

    /** The service registered under name, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getService(String name) {
        return (T) services.get(name);
    }
}
