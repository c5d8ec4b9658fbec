/*
 * Adapts a persist call to the SQLite event store's Function interface. It captures a timestamp
 * and an event, and when the store applies it to an open database, it forwards all three to
 * SQLiteEventStore.a and returns that result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class PersistEventFunction implements SQLiteEventStore.Function {
    public final long timestamp;
    public final EventPayload event;

    public PersistEventFunction(long timestamp, EventPayload event) {
        this.timestamp = timestamp;
        this.event = event;
    }

    public static SQLiteEventStore.Function create(long timestamp, EventPayload event) {
        return new PersistEventFunction(timestamp, event);
    }

    @Override
    public Object apply(Object db) {
        // The argument is cast to SQLiteDatabase, so any other type throws ClassCastException.
        return SQLiteEventStore.a(timestamp, event, (SQLiteDatabase)db);
    }
}
