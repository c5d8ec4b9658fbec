/*
 * Adapts SQLiteEventStore's static a method to the store's Function interface: apply casts its
 * argument to a Cursor and returns a's result. One shared, stateless INSTANCE serves every call.
 */
package unnamed;

import android.database.Cursor;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class CursorEventMapper implements SQLiteEventStore.Function {

  public static final CursorEventMapper INSTANCE = new CursorEventMapper();

  public static SQLiteEventStore.Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object cursor) {
    return SQLiteEventStore.a((Cursor) cursor);
  }
}
