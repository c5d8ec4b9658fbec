/*
 * Captures an id so a SQLiteEventStore function can run later; apply casts its argument to
 * SQLiteDatabase and passes it, with the id, to SQLiteEventStore's static helper.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class EventStoreQueryFunction implements SQLiteEventStore.Function {
   public final long id;

   public EventStoreQueryFunction(long id) {
      this.id = id;
   }

   public static SQLiteEventStore.Function of(long id) {
      return new EventStoreQueryFunction(id);
   }

   @Override
   public Object apply(Object database) {
      return SQLiteEventStore.a(this.id, (SQLiteDatabase) database);
   }
}
