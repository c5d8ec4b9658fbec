/*
 * Adapts SQLiteEventStore.c to the SQLiteEventStore.Function interface by casting each input to a
 * Cursor; getInstance hands out the one shared INSTANCE.
 */
package unnamed;

import android.database.Cursor;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class CursorMapper implements SQLiteEventStore.Function {

  public static final CursorMapper INSTANCE = new CursorMapper();

  public static SQLiteEventStore.Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object input) {
    return SQLiteEventStore.c((Cursor) input);
  }
}
