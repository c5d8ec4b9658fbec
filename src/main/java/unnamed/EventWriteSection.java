/*
 * Captures the arguments of one upload result so that Uploader.handleUploadResult can run later as
 * a critical section under a SynchronizationGuard. The constructor and create only store the five
 * values. execute passes them on unchanged and returns whatever the handler returns.
 */
package unnamed;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class EventWriteSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final BackendResponse backendResponse;
    /**
     * Raw Iterable; nothing here checks the element type.
     */
    public final Iterable events;
    public final EventPayload payload;
    public final int attempt;

    public EventWriteSection(Uploader uploader, BackendResponse backendResponse, Iterable  events, EventPayload payload, int attempt) {
        this.uploader = uploader;
        this.backendResponse = backendResponse;
        this.events = events;
        this.payload = payload;
        this.attempt = attempt;
    }

    /**
     * Static factory equal to the constructor, typed as the CriticalSection interface so callers
     * can hand it straight to the guard.
     */
    public static SynchronizationGuard.CriticalSection create(Uploader uploader2, BackendResponse backendResponse, Iterable iterable, EventPayload eventPayload, int i) {
        return new EventWriteSection(uploader2, backendResponse, iterable, eventPayload, i);
    }

    @Override
    public Object execute() {
        return Uploader.handleUploadResult(this.uploader, this.backendResponse, this.events, this.payload, this.attempt);
    }
}
