/*
 * Stateless singleton function that moves a Cursor forward one row, for use where the event store
 * expects a Function.
 */
package unnamed;

import android.database.Cursor;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class CursorMoveNextFunction implements SQLiteEventStore.Function {
    public static final CursorMoveNextFunction instance = new CursorMoveNextFunction();

    public static SQLiteEventStore.Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        // Returns the boxed moveToNext result: true if the cursor moved to a row, false once it is
        // past the last row. A non-Cursor argument throws ClassCastException.
        return ((Cursor) obj).moveToNext();
    }
}
