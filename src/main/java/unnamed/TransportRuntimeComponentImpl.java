/*
 * Builds the transport runtime's graph of Providers from a Context. The constructor creates every
 * provider once in initialize, a() and c() read the event store and runtime from them, and the
 * nested builder collects the Context before constructing the component.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportRuntimeComponent;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class TransportRuntimeComponentImpl extends TransportRuntimeComponent {
    public Provider<Executor> executorProvider;
    public Provider<Context> contextProvider;
    public Provider dbConfigProvider;
    public Provider<SQLiteEventStore> eventStoreProvider;
    public Provider<xl> jobSchedulerProvider;
    public Provider<tm> cleanupProvider;
    public Provider creationProvider;
    public Provider<hl> runtimeProvider;
    public Provider<jm> jobInfoProvider;
    public Provider<WorkScheduler> schedulerProvider;
    public Provider<pm> receiverProvider;
    public Provider uptimeProvider;

    /**
     * Each factory receives the field values as they are at the call, so every provider must be
     * assigned before a later line passes it on; moving a line up would hand null along.
     */
    public final void initialize(Context context) {
        // The executor, uptime, event store and runtime providers go through mp3.a; the others are
        // kept as their factories return them.
        this.executorProvider = mp3.a(bl.a());
        this.contextProvider = np3.a(context);
        this.creationProvider = ql.a(this.contextProvider, ao.a(), bo.a());
        Provider provider = this.creationProvider;
        this.uptimeProvider = mp3.a(sl.a(this.contextProvider, provider));
        this.dbConfigProvider = xn.a(contextProvider, zm.a());
        Provider provider2 = this.dbConfigProvider;
        // The event store takes dbConfigProvider, so the database config line must come first.
        this.eventStoreProvider = mp3.a(tn.a(ao.a(), bo.a(), an.a(), provider2));
        this.jobInfoProvider = am.a(ao.a());
        this.schedulerProvider = cm.a(contextProvider, (Provider) eventStoreProvider, jobInfoProvider, bo.a());
        // The event store provider is passed twice, in two argument slots.
        this.jobSchedulerProvider =
                yl.a(
                        executorProvider,
                        uptimeProvider,
                        schedulerProvider,
                        (Provider) eventStoreProvider,
                        (Provider) eventStoreProvider);

        this.receiverProvider =
                qm.a(
                        contextProvider,
                        uptimeProvider,
                        (Provider) eventStoreProvider,
                        schedulerProvider,
                        executorProvider,
                        (Provider) eventStoreProvider,
                        ao.a());

        this.cleanupProvider =
                um.a(
                        executorProvider,
                        (Provider) eventStoreProvider,
                        schedulerProvider,
                        (Provider) eventStoreProvider);

        // Built last because it takes the job scheduler, receiver and cleanup providers.
        this.runtimeProvider = mp3.a(
                il.a(
                        ao.a(),
                        bo.a(),
                        (Provider) jobSchedulerProvider,
                        receiverProvider,
                        cleanupProvider));
    }

    public TransportRuntimeComponentImpl(Context context) {
        this.initialize(context);
    }

    @Override
    public EventStore a() {
        // Hands out the SQLiteEventStore provider's object typed as EventStore.
        return this.eventStoreProvider.get();
    }

    @Override
    public hl c() {
        return this.runtimeProvider.get();
    }

    public static TransportRuntimeComponent.Builder builder() {
        return new TransportRuntimeBuilder();
    }

    public static final class TransportRuntimeBuilder implements TransportRuntimeComponent.Builder {
        public Context context;

        public TransportRuntimeBuilder() {
        }

        /**
         * Stores the context through setContext and returns this builder for chaining.
         */
        @Override
        public final TransportRuntimeComponent.Builder a(Context context) {
            this.setContext(context);
            return this;
        }

        @Override
        public final TransportRuntimeComponent build() {
            // Passes the stored context with Context.class to op3.a, then builds a new component,
            // running initialize, on each call.
            op3.a(this.context, Context.class);
            return new TransportRuntimeComponentImpl(this.context);
        }

        public final TransportRuntimeBuilder setContext(Context context) {
            // The context goes to op3.a before it is stored.
            op3.a(context);
            this.context = (Context) context;
            return this;
        }
    }
}
