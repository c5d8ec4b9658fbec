/*
 * Sends the stored events for one transport context to its backend and records the outcome. upload
 * hands the work to the executor. runUpload then cleans up the event store, checks connectivity,
 * and either uploads or reschedules, running the completion callback last in every case. Loading a
 * batch and writing its result each go through the shared guard's critical sections. A failure
 * leads to a new schedule with the attempt number raised by one.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Uploader {

    public final Context context;
    public final BackendRegistry backendRegistry;
    public final EventStore eventStore;
    public final WorkScheduler workScheduler;
    public final Executor executor;
    public final SynchronizationGuard guard;
    public final Clock clock;

    public Uploader(Context context, BackendRegistry backendRegistry, EventStore eventStore, WorkScheduler workScheduler, Executor executor, SynchronizationGuard guard, Clock clock) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.executor = executor;
        this.guard = guard;
        this.clock = clock;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void upload(EventPayload event, int attempt, Runnable completion) {
        // Returns at once; the upload runs later on the executor.
        this.executor.execute(DeferredTaskRunnable.create(this, event, attempt, completion));
    }

    public static void runUpload(Uploader uploader, EventPayload eventPayload, int i, Runnable runnable) {
        try {
            // Cleanup runs before the connectivity check on every attempt, even when nothing ends
            // up sent.
            uploader.guard.runCriticalSection(CleanUpCriticalSection.create(uploader.eventStore));
            if (!uploader.isNetworkAvailable()) {
                uploader.guard.runCriticalSection(RescheduleSection.create(uploader, eventPayload, i));
            } else {
                uploader.uploadBatch(eventPayload, i);
            }
        } catch (SynchronizationException e) {
            // If the guard cannot run a critical section, the batch is scheduled again; after
            // attempt 2 the next try is attempt 3.
            uploader.workScheduler.schedule(eventPayload, i + 1);
        } finally {
            // The completion runs after an upload, a reschedule or any exception alike.
            runnable.run();
        }
    }

    public static Object rescheduleUpload(Uploader uploader, EventPayload eventPayload, int i) {
        uploader.workScheduler.schedule(eventPayload, i + 1);
        return null;
    }

    public void uploadBatch(EventPayload batch, int attempt) {
        TransportBackend backend = this.backendRegistry.get(batch.getBackendName());
        Iterable<PersistedEvent> events = (Iterable<PersistedEvent>) this.guard.runCriticalSection(LoadBatchSection.create(this, batch));
        // An empty batch returns without sending anything or writing a result.
        if (!events.iterator().hasNext()) {
            return;
        }
        BackendResponse response;
        // A backend name missing from the registry still produces a response, fatalError, so the
        // batch result is written below like any other.
        if (backend == null) {
            Logging.debug("Uploader", "Unknown backend for %s, deleting event batch for it...", batch);
            response = BackendResponse.fatalError();
        } else {
            List<AppInfo> events2 = new ArrayList<>();
            for (PersistedEvent event : events) {
                events2.add(event.getEvent());
            }
            UploadRequest.Builder builder = UploadRequest.builder();
            builder.setEvents(events2);
            builder.setExtras(batch.getExtras());
            response = backend.send(builder.build());
        }
        // The response and the same events loaded above are written back in one critical section.
        this.guard.runCriticalSection(EventWriteSection.create(this, response, events, batch, attempt));
    }

    public static Iterable loadPendingEvents(Uploader uploader, EventPayload eventPayload) {
        return uploader.eventStore.loadBatch(eventPayload);
    }

    public static Object handleResponse(Uploader uploader, BackendResponse backendResponse, Iterable iterable, EventPayload transportContext, int attemptNumber) {
        // A transient error records the events as failed and retries with the attempt number plus
        // one.
        if (backendResponse.getStatus() == BackendResponse.ResponseStatus.TRANSIENT_ERROR) {
            uploader.eventStore.recordFailure(iterable);
            uploader.workScheduler.schedule(transportContext, attemptNumber + 1);
        } else {
            // Any other status, including a fatal error, records the events as succeeded.
            uploader.eventStore.recordSuccess(iterable);
            if (backendResponse.getStatus() == BackendResponse.ResponseStatus.OK) {
                // Only OK sets a next call time: a clock of 10000 plus a wait of 5000 stores
                // 15000.
                uploader.eventStore.recordNextCallTime(transportContext, uploader.clock.getTime() + backendResponse.getNextRequestWaitMillis());
            }
            // Remaining events start a fresh schedule at attempt 1 instead of continuing the
            // count.
            if (uploader.eventStore.hasPendingEventsFor(transportContext)) {
                uploader.workScheduler.schedule(transportContext, 1);
            }
        }
        return null;
    }
}
