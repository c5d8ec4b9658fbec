/*
 * Adapts a stored list and EventPayload into a SQLiteEventStore.Function: apply casts its argument
 * to Cursor and hands all three to SQLiteEventStore.a, returning that result.
 */
package unnamed;

import android.database.Cursor;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.List;

public final class EventRowMapper implements SQLiteEventStore.Function {
  public final List events;
  public final EventPayload decoder;

  public EventRowMapper(List events, EventPayload decoder) {
    this.events = events;
    this.decoder = decoder;
  }

  public static SQLiteEventStore.Function create(List events, EventPayload decoder) {
    return new EventRowMapper(events, decoder);
  }

  @Override
  public Object apply(Object cursor) {
    // A non-Cursor argument fails here with ClassCastException.
    return SQLiteEventStore.a(events, decoder, (Cursor) cursor);
  }
}
