/*
 * Packages an EventStore's cleanUp call as a CriticalSection so that a SynchronizationGuard can
 * run it. create builds one for a given store, and execute returns whatever cleanUp returns, only
 * when the guard invokes it.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class CleanUpCriticalSection implements SynchronizationGuard.CriticalSection {
    public final EventStore eventStore;

    public CleanUpCriticalSection(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    public static SynchronizationGuard.CriticalSection create(EventStore eventStore) {
        return new CleanUpCriticalSection(eventStore);
    }

    @Override
    public Object execute() {
        return this.eventStore.cleanUp();
    }
}
