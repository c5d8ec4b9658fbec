/*
 * Adapts a SQLiteEventStore and an EventPayload into a SQLiteEventStore.Function. Both are
 * captured at construction. When the store applies the function, it casts the payload to
 * SQLiteDatabase and delegates to the static SQLiteEventStore.b with the captured pair.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class EventStoreFunction implements SQLiteEventStore.Function {

    public final SQLiteEventStore store;
    public final EventPayload callback;

    public EventStoreFunction(SQLiteEventStore store, EventPayload callback) {
        this.store = store;
        this.callback = callback;
    }

    public static SQLiteEventStore.Function create(SQLiteEventStore store, EventPayload callback) {
        return new EventStoreFunction(store, callback);
    }

    @Override
    public Object apply(Object payload) {
        return SQLiteEventStore.b(this.store, this.callback, (SQLiteDatabase) payload);
    }

}
