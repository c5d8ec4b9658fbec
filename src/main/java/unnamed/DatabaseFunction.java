/*
 * Singleton adapter that lets SQLiteEventStore.c run as a store Function: apply casts its input to
 * SQLiteDatabase, so any other input fails with ClassCastException.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class DatabaseFunction implements SQLiteEventStore.Function {
    public static final DatabaseFunction INSTANCE = new DatabaseFunction();

    public static SQLiteEventStore.Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object input) {
        return SQLiteEventStore.c((SQLiteDatabase) input);
    }
}
