/*
 * Services share a destroy hook that does nothing unless a subclass overrides it.
 */
package unnamed;

/**
 * Base of every service that the start registers with ServiceManager under its abstract class.
 */
public abstract class BaseService {
    public void onDestroy() {
    }
}
