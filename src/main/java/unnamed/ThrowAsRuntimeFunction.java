/*
 * A shared stateless Function whose apply casts its argument to Throwable and passes it to
 * SQLiteEventStore.b. If that call returns, throw null raises a NullPointerException, so apply
 * never returns normally.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class ThrowAsRuntimeFunction implements SQLiteEventStore.Function {
    public static final ThrowAsRuntimeFunction INSTANCE = new ThrowAsRuntimeFunction();

    public static SQLiteEventStore.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        SQLiteEventStore.b((Throwable) obj);
        throw null;
    }
}
